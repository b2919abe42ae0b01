/*
 * View contract tying the group members screen to its presenter type; no methods.
 */
package com.ixlaren.memobile.activity.address.groupmembers;

import com.ixlaren.memobile.base.interfaces.IBaseView;

public interface IGroupMembersView extends IBaseView<IGroupMembersPresenter>{
}
