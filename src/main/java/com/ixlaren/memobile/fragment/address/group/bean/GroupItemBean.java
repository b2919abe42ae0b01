/*
 * Address-list row bean that also carries the Group it was built from. The group stays null until
 * setGroup is called.
 */
package com.ixlaren.memobile.fragment.address.group.bean;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.memobile.view.item.AddressItemBean;

/**
 * 群组列表的一行: 通讯录行数据, 另带生成它的群组, 点击时用它开启群聊会话。
 */
public class GroupItemBean extends AddressItemBean {
    private Group group;

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }
}
