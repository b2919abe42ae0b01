/*
 * Response for members added to a group: the group data from PrimaryGroup, the added member list
 * and a membership checksum.
 */
package com.ixlaren.addressBook.response;

import com.ixlaren.addressBook.model.Group;

import java.util.List;

public class AddGroupMember extends PrimaryGroup{

    /**
     * 校验码
     */
    private String memberMd5;

    /**
     * 成员实体类
     */
    private List<Group.GroupMember> members;

    /**
     * Transient, so serialization that honors the modifier leaves it out, and a decoded object has
     * it false.
     */
    private transient boolean selfChanged = false;

    public String getMemberMd5() {
        return memberMd5;
    }

    public void setMemberMd5(String memberMd5) {
        this.memberMd5 = memberMd5;
    }

    public List<Group.GroupMember> getMembers() {
        return members;
    }

    public void setMembers(List<Group.GroupMember> members) {
        this.members = members;
    }

    public boolean isSelfChanged() {
        return selfChanged;
    }

    public void setSelfChanged(boolean selfChanged) {
        this.selfChanged = selfChanged;
    }
}
