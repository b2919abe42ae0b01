package com.ixlaren.addressBook.response;

/**
 * The server id and time of an action the client applied (e.g. a sent message).
 */
public class SyncBiz implements ISyncBiz {
    private String id;
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
