/*
 * Model for the create screen; all of its behaviour, including createCompany, comes from the
 * address-book model it extends.
 */
package com.ixlaren.memobile.fragment.corporationcreate;

import com.ixlaren.memobile.fragment.address.ManageAddressBookModel;

public class CorporationCreateModel extends ManageAddressBookModel implements CorporationCreateContract.ICorporationCreateModel {


}
