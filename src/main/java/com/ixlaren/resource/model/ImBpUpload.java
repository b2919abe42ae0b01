/*
 * Parameter holder for a breakpoint upload: ticket, mac, id and a start position, filled either at
 * once by the four-argument constructor or field by field through setters after the no-arg one,
 * where start stays 0 until set.
 */
package com.ixlaren.resource.model;

/**
 * IM资源服务器断点上传(/base/upload/breakpoint.do)的参数,id为预检返回的id
 */
public class ImBpUpload {

    private String ticket;

    private String mac;

    private String id;

    private long start;

    public ImBpUpload() {
    }

    public ImBpUpload(String ticket, String mac, String id, long start) {
        this.ticket = ticket;
        this.mac = mac;
        this.id = id;
        this.start = start;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

}
