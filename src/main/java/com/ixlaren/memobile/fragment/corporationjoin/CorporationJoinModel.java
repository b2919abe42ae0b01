/*
 * Model for the join screen; searchCompany and all other behaviour come from the extended
 * address-book model.
 */
package com.ixlaren.memobile.fragment.corporationjoin;

import com.ixlaren.memobile.fragment.address.ManageAddressBookModel;

public class CorporationJoinModel extends ManageAddressBookModel implements CorporationJoinContract.ICorporationJoinModel {


}
