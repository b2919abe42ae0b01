/*
 * Model for the join request screen; it inherits the address book model's requests, including the
 * join request the presenter sends.
 */
package com.ixlaren.memobile.fragment.corporationapply;

import com.ixlaren.memobile.fragment.address.ManageAddressBookModel;

public class CorporationApplyModel extends ManageAddressBookModel implements CorporationApplyContract.ICorporationApplyModel {
}
