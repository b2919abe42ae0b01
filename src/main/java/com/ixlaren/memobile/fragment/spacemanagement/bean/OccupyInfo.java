/*
 * Plain value object pairing two byte counts with their display strings, one pair for the app
 * cache and one for the SD card.
 */
package com.ixlaren.memobile.fragment.spacemanagement.bean;

/**
 * @Description 缓存占用信息
 *
 */
public class OccupyInfo {

    private long appCacheLength;
    /**
     * Set independently of appCacheLength; nothing here derives or checks it, so callers must keep
     * the number and its string in step when either changes.
     */
    private String appCacheStr;
    private long sdLength;
    /**
     * The same pairing rule applies here: this string is not derived from sdLength.
     */
    private String sdLengthStr;

    public OccupyInfo(long appCacheLength, String appCacheStr, long sdLength, String sdLengthStr) {
        this.appCacheLength = appCacheLength;
        this.appCacheStr = appCacheStr;
        this.sdLength = sdLength;
        this.sdLengthStr = sdLengthStr;
    }

    public long getAppCacheLength() {
        return appCacheLength;
    }

    public void setAppCacheLength(long appCacheLength) {
        this.appCacheLength = appCacheLength;
    }

    public String getAppCacheStr() {
        return appCacheStr;
    }

    public void setAppCacheStr(String appCacheStr) {
        this.appCacheStr = appCacheStr;
    }

    public long getSdLength() {
        return sdLength;
    }

    public void setSdLength(long sdLength) {
        this.sdLength = sdLength;
    }

    public String getSdLengthStr() {
        return sdLengthStr;
    }

    public void setSdLengthStr(String sdLengthStr) {
        this.sdLengthStr = sdLengthStr;
    }
}
