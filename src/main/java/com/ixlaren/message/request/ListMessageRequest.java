/*
 * Carries the parameters of a listMessage history query as plain mutable fields. limit is kept as
 * text, for example "50", and fromId and toId bound the range by message id. Any string left unset
 * stays null, and both defaults to false.
 */
package com.ixlaren.message.request;

/**
 * listMessage: the history of chat id (type user/group) between fromId and toId, limit messages,
 * order "asc" or "desc".
 */
public class ListMessageRequest {
    private String id;
    private String type;
    private boolean both;
    /**
     * Stored as a String, so any caller that needs the number must parse it, as
     * Integer.parseInt("50") gives 50.
     */
    private String limit;
    private String order;
    private String fromId;
    private String toId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isBoth() {
        return both;
    }

    public void setBoth(boolean both) {
        this.both = both;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }
}
