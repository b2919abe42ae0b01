package com.ixlaren.message.model;

/**
 * read: the chat id and type read up to message toId.
 */
public class Read {
    private String id;
    private String type;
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

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }
}
