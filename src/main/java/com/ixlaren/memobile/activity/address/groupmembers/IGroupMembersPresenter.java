/*
 * Marker presenter contract for the group members screen; it declares no methods.
 */
package com.ixlaren.memobile.activity.address.groupmembers;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;

public interface IGroupMembersPresenter extends IBasePresenter{
}
