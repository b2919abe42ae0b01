/*
 * Request body for searching the members of one group by key, one page at a time. start and limit
 * are ints, so when unset they are 0.
 */
package com.ixlaren.addressBook.request;

/**
 * searchGroupUser: members of a group whose name matches key, paged by start and limit.
 */
public class SearchSystemGroupRequest {
    private String groupId;
    /**
     * The key is passed on as given; no trimming or empty check happens here.
     */
    private String key;
    private int start;
    private int limit;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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
