/*
 * Holds one offline file record: its file id, a local id, size, md5 string, a from description and
 * a creation time. The full constructor takes these by position. The no-arg constructor serves
 * FileIdMappingOrmTransformer, which then fills the fields through setters.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

/**
 * 离线文件
 */
public class FileRecvOrm {

    private String fileId; //文件id
    private String localId;
    /**
     * size and createTime are primitive longs, so they cannot be null; an instance made by the
     * no-arg constructor holds 0 in both until they are set.
     */
    private long size; //文件大小
    private String md5;
    private String fromDesc;
    private long createTime;

    public FileRecvOrm(String fileId,
                       String localId,
                       long size,
                       String md5,
                       String fromDesc,
                       long createTime){
        this.fileId = fileId;
        this.localId = localId;
        this.size = size;
        this.md5 = md5;
        this.fromDesc = fromDesc;
        this.createTime = createTime;
    }

    public FileRecvOrm(){}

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
