/*
 * Carries the four strings of a location watermark, each null until set; WaterMask.drawLocBitmap
 * draws the time larger and skips any field left null.
 */
package com.ixlaren.memobile.watermark;

import java.io.Serializable;

/**
 * 位置水印的内容：时间、日期、地点、拍摄人
 */
public class LocInfo implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String time;
    private String date;
    private String locStr;
    private String userName;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLocStr() {
        return locStr;
    }

    public void setLocStr(String locStr) {
        this.locStr = locStr;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
