/*
 * Plain record linking a remote file id to its local id, with size, md5, a sender description and
 * a creation time, each behind a getter and setter. size and createTime are primitive longs, so
 * they read 0 until set; the class checks none of the values.
 */
package com.ixlaren.resource.model;

/**
 * 收到(下载)的文件记录:文件id与本地文件名的对应
 */
public class FileRecv {

    private String fileId;

    private String localId;

    private long size;

    private String md5;

    private String fromDesc;

    private long createTime;

    public FileRecv() {
    }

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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFromDesc() {
        return fromDesc;
    }

    public void setFromDesc(String fromDesc) {
        this.fromDesc = fromDesc;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
