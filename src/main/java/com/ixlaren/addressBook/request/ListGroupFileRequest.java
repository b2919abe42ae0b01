package com.ixlaren.addressBook.request;

/**
 * listGroupFile: the files shared in a group, paged by start and limit.
 */
public class ListGroupFileRequest {
    private String groupId;
    private int start;
    private int limit;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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
