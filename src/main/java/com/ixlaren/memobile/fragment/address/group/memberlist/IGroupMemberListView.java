/*
 * Calls the presenter makes to drive the member-list screen: section updates, the end of a load,
 * person clicks, the long-press menu and confirmation of a deletion.
 */
package com.ixlaren.memobile.fragment.address.group.memberlist;

import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.address.group.memberlist.bean.GroupMemberListItemLongClikMenu;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;

import java.util.List;

public interface IGroupMemberListView extends IBaseView <IGroupMemberListPresenter>{
    /**
     * The presenter passes true for the first section of each rebuild and false for the sections
     * that follow it.
     */
    void updateListView(Section section, boolean b);

    void onRefreshCompleted();

    void onItemPersonClick(AddressItemBean item);

    void showGroupMemberItemLongClickPopMenu(List<GroupMemberListItemLongClikMenu> menuItems,  AddressItemBean item);

    void groupMemberDeleteItemSuccess(String userId);
}
