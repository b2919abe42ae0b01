package com.ixlaren.addressBook.response;

/**
 * kick push: this login was ended by the server (e.g. logged in on another device).
 */
public class Kick {
    private String msg;
    private long time;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
