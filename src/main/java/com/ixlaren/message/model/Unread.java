/*
 * Holds one chat's id and type together with the server's unread count. The count is a primitive
 * int, so an instance that has not been filled in reads 0.
 */
package com.ixlaren.message.model;

/**
 * The server's unread count of one chat.
 */
public class Unread {
    private String id;
    private String type;
    private int unread;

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

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
