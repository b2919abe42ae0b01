/*
 * Address list item that also carries a group member. The field starts as a new empty member, so
 * getMember returns non-null unless setMember is given null.
 */
package com.ixlaren.memobile.fragment.address.group.bean;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.memobile.view.item.AddressItemBean;

public class GroupMemberBean extends AddressItemBean {

    Group.GroupMember member = new Group.GroupMember();

    public Group.GroupMember getMember() {
        return member;
    }

    public void setMember(Group.GroupMember member) {
        this.member = member;
    }

}
