/*
 * Mutable holder for a requested log date range, kept both as strings and as int values; nothing
 * here checks that the two forms agree.
 */
package com.ixlaren.global.model;

/**
 * 服务端要求上传日志(logUpload推送):日期范围yyyy-MM-dd,num*为yyyyMMdd数值
 */
public class UploadLog {

    private String from;

    private String to;

    /**
     * yyyyMMdd integers sort in date order, so numFrom and numTo can be compared directly.
     */
    private int numFrom;

    private int numTo;

    public UploadLog() {
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getNumFrom() {
        return numFrom;
    }

    public void setNumFrom(int numFrom) {
        this.numFrom = numFrom;
    }

    public int getNumTo() {
        return numTo;
    }

    public void setNumTo(int numTo) {
        this.numTo = numTo;
    }

}
