/*
 * Describes one file shared in a group, as a listGroupFile reply gives it. It holds the file's id,
 * name, type, size and md5, who owns it and when it was created. The fields are plain getters and
 * setters with no checks.
 */
package com.ixlaren.addressBook.response;

/**
 * A file shared in a group (listGroupFile).
 */
public class GroupFileInfo {
    private String id;
    private String name;
    private String fileType;
    /**
     * A long, so sizes above 2 GiB fit; an unset length reads as 0.
     */
    private long length;
    private String md5;
    private String ownerId;
    /**
     * The owner's name travels next to ownerId. The two are set separately, and nothing here keeps
     * them consistent.
     */
    private String ownerName;
    private long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
