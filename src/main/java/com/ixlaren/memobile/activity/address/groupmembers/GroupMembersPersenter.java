/*
 * Presenter for the group members screen. It passes the view to BasePresenter and supplies a new
 * GroupMembersModel through initModel, adding no behaviour of its own.
 */
package com.ixlaren.memobile.activity.address.groupmembers;

import com.ixlaren.memobile.base.BasePresenter;

class GroupMembersPersenter extends BasePresenter<IGroupMembersView, IGroupMembersModel> implements IGroupMembersPresenter {

    public GroupMembersPersenter(IGroupMembersView iGroupMembersView) {
        super(iGroupMembersView);
    }

    @Override
    protected IGroupMembersModel initModel() {
        return new GroupMembersModel();
    }


}
