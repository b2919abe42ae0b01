/*
 * Satisfies IFriendRequestListMode with members inherited from UserModel alone.
 */
package com.ixlaren.memobile.fragment.address.newfriend;

import com.ixlaren.memobile.fragment.address.UserModel;

public class FriendRequestListMode extends UserModel implements IFriendRequestListMode {

}
