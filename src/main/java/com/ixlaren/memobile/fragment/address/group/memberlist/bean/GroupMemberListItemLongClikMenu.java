/*
 * Defines the long-press menu for the group member list, where each constant carries its display
 * label and runs its own action against the member list presenter; DELETE is the only entry.
 */
package com.ixlaren.memobile.fragment.address.group.memberlist.bean;

import com.ixlaren.memobile.fragment.address.addressbook.bean.SimpleUser;
import com.ixlaren.memobile.fragment.address.bean.IAddressMenuItemClick;
import com.ixlaren.memobile.fragment.address.group.memberlist.IGroupMemberListPresenter;
import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.ArrayList;
import java.util.List;

public enum GroupMemberListItemLongClikMenu implements IAddressMenuItemClick<IGroupMemberListPresenter> {

    DELETE("删除") {
        @Override
        public void doClickAction(AddressItemBean itemBean, IGroupMemberListPresenter presenter) {
            // The removal call takes a list, so the single member is wrapped in a one-element list
            // built from the item's title and id, with the item's position passed alongside.
            List<SimpleUser> userIds = new ArrayList<>();
            SimpleUser user = new SimpleUser();
            user.setUserName(itemBean.getTitle());
            user.setUserId(itemBean.getId());
            userIds.add(user);
            presenter.removeGroupMember(userIds, itemBean.getPosition());
        }
    };

    private String title;

    GroupMemberListItemLongClikMenu(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
