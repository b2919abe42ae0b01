package com.ixlaren.addressBook.request;

/**
 * ownCorp: the corps the current user belongs to, paged by start and limit.
 */
public class ListOwnCropsRequest {
    private String corpId;
    private int start;
    private int limit;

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

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }
}
