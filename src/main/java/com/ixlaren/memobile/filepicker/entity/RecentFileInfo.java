package com.ixlaren.memobile.filepicker.entity;

/**
 * A file received in a chat, listed under "recent": the received record's ids, sender and time,
 * plus the local file it was saved to.
 */
public class RecentFileInfo extends FileInfo {

    private String fileId;
    private String localId;
    private String fromDesc;
    private long createTime;
    private String md5;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getFromDesc() {
        return fromDesc;
    }

    public void setFromDesc(String fromDesc) {
        this.fromDesc = fromDesc;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
