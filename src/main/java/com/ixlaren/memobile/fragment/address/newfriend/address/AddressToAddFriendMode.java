/*
 * Model for this screen; it adds nothing to AddressCommonMode.
 */
package com.ixlaren.memobile.fragment.address.newfriend.address;

import com.ixlaren.memobile.fragment.address.addressbook.common.AddressCommonMode;

public class AddressToAddFriendMode  extends AddressCommonMode implements IAddressToAddFriendMode {
}
