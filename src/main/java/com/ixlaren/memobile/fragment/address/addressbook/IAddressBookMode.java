/*
 * Model contract for the address book, with no methods of its own.
 */
package com.ixlaren.memobile.fragment.address.addressbook;

import com.ixlaren.memobile.base.interfaces.IBaseModel;

public interface IAddressBookMode extends IBaseModel {

}
