/*
 * Holds the parameters of a group query: a group id given at construction and three md5 strings
 * that callers may set afterwards.
 */
package com.ixlaren.message.request;

public class QueryGroupRequest {
    private String groupId;
    /**
     * The md5 fields start as empty strings rather than null, so their getters return non-null
     * values until a setter stores null.
     */
    private String md5 = "";
    private String headMd5 = "";
    private String memberMd5 = "";

    public QueryGroupRequest(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getHeadMd5() {
        return headMd5;
    }

    public void setHeadMd5(String headMd5) {
        this.headMd5 = headMd5;
    }

    public String getMemberMd5() {
        return memberMd5;
    }

    public void setMemberMd5(String memberMd5) {
        this.memberMd5 = memberMd5;
    }
}
