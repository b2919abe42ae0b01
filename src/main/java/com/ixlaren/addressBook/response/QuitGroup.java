/*
 * Response when a member quits a group, adding the new member checksum to PrimaryGroup's fields.
 */
package com.ixlaren.addressBook.response;

/**
 * 退群
 */

public class QuitGroup extends PrimaryGroup{


    /**
     * 成员校验码
     */
    private String memberMd5;

    public String getMemberMd5() {
        return memberMd5;
    }

    public void setMemberMd5(String memberMd5) {
        this.memberMd5 = memberMd5;
    }

}
