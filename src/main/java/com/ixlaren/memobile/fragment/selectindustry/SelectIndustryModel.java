/*
 * Supplies the industry picker's model by reusing the address-book model unchanged.
 */
package com.ixlaren.memobile.fragment.selectindustry;

import com.ixlaren.memobile.fragment.address.ManageAddressBookModel;

public class SelectIndustryModel  extends ManageAddressBookModel implements SelectIndustryContract.ISelectIndustryModel{
}
