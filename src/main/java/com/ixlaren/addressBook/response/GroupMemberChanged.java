/*
 * Response for a change in group membership, with the new member checksum and the affected users'
 * ids and names, each held as one string rather than a list.
 */
package com.ixlaren.addressBook.response;

/**
 * 群成员变化
 *
 */
public class GroupMemberChanged extends PrimaryGroup {

    private String memberMd5;

    private String userIds;

    private String names;


    public String getMemberMd5() {
        return memberMd5;
    }

    public void setMemberMd5(String memberMd5) {
        this.memberMd5 = memberMd5;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }
}
