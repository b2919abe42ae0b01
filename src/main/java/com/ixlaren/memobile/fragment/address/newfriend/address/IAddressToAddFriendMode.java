/*
 * Model contract for this screen; it only inherits IAddressCommonMode.
 */
package com.ixlaren.memobile.fragment.address.newfriend.address;

import com.ixlaren.memobile.fragment.address.addressbook.common.IAddressCommonMode;

public interface IAddressToAddFriendMode extends IAddressCommonMode {
}
