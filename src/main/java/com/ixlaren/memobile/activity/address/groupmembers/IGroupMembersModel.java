/*
 * Marker model contract for the group members screen; it declares no members.
 */
package com.ixlaren.memobile.activity.address.groupmembers;

import com.ixlaren.memobile.base.interfaces.IBaseModel;

public interface IGroupMembersModel extends IBaseModel{
}
