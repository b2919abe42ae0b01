/*
 * Empty model for the group members screen; it adds nothing to BaseModel.
 */
package com.ixlaren.memobile.activity.address.groupmembers;

import com.ixlaren.memobile.base.BaseModel;

public class GroupMembersModel extends BaseModel implements IGroupMembersModel {

}
