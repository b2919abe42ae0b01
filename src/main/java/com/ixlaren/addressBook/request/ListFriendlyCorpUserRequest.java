/*
 * Request body for one page of users in one department of a friendly corp.
 * UserServiceImpl.listFriendlyCorpUsers sends it whole under the action name socialUser.
 */
package com.ixlaren.addressBook.request;

/**
 * socialUser: the users of one department of a friendly corp, paged by start and limit.
 */
public class ListFriendlyCorpUserRequest {
    private String corpId;
    private String departmentId;
    /**
     * start and limit are primitives, so an unset value reads as 0 rather than being absent.
     */
    private int start;
    private int limit;

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
