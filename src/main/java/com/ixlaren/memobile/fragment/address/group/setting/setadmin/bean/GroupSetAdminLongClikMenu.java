/*
 * Enum of menu actions for a group admin entry, where each constant carries a display title and
 * its own doClickAction that turns the clicked AddressItemBean into a call on
 * IGroupSetAdminPresenter. DELETE is the only constant.
 */
package com.ixlaren.memobile.fragment.address.group.setting.setadmin.bean;

import com.ixlaren.memobile.fragment.address.addressbook.bean.SimpleUser;
import com.ixlaren.memobile.fragment.address.bean.IAddressMenuItemClick;
import com.ixlaren.memobile.fragment.address.group.setting.setadmin.IGroupSetAdminPresenter;
import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.ArrayList;
import java.util.List;

public enum GroupSetAdminLongClikMenu implements IAddressMenuItemClick<IGroupSetAdminPresenter> {
    DELETE("删除"){
        @Override
        public void doClickAction(AddressItemBean itemBean, IGroupSetAdminPresenter presenter) {
            // Wraps the single clicked item in a one-element SimpleUser list, copying its title as
            // user name and its id as user id, because removeGroupAdmin takes a list.
            List<SimpleUser> userIds = new ArrayList<>();
            SimpleUser user = new SimpleUser();
            user.setUserName(itemBean.getTitle());
            user.setUserId(itemBean.getId());
            userIds.add(user);
            presenter.removeGroupAdmin(userIds);
        }
    },
    ;

    // 定义私有变量
    private String title;

    // 构造函数，枚举类型只能为私有
    private GroupSetAdminLongClikMenu(String title) {
        this.title = title;
    }

    /**
     * Returning the title lets an ArrayAdapter of these constants show the label text.
     */
    @Override
    public String toString() {
        return title;
    }

}
