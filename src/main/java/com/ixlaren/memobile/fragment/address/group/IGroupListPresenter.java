/*
 * Declares the presenter calls for a group list: loading the groups and starting a chat from a
 * chosen Group.
 */
package com.ixlaren.memobile.fragment.address.group;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;

public interface IGroupListPresenter extends IBasePresenter{
    void getGroupList();
    void buildSessionStartChat(Group group);
}
