/*
 * Contract between the member-list view and its presenter: one loader for an ordinary group and a
 * paged loader for a system group, access to the loaded members, dispatch of long-press menu
 * choices, and member removal.
 */
package com.ixlaren.memobile.fragment.address.group.memberlist;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.fragment.address.addressbook.bean.SimpleUser;
import com.ixlaren.memobile.fragment.address.group.memberlist.bean.GroupMemberListItemLongClikMenu;
import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.List;
import java.util.Map;

public interface IGroupMemberListPresenter extends IBasePresenter {

    void getGroupNormelMemberList(Group mGroup);
    void getGroupSystemMemberList(Group mGroup);
    /**
     * In the presenter shown, the keys are member display names and the map covers only
     * ordinary-group members.
     */
    Map<String,AddressItemBean> getGroupMemberDataMap();
    void onMenuItemClick(AddressItemBean treat, GroupMemberListItemLongClikMenu item);

    void removeGroupMember(List<SimpleUser> userIds, int postion);
}
