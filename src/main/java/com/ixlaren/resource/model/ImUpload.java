/*
 * Parameter holder for an upload pre-check: ticket, mac, target and file description fields, all
 * filled through setters after the no-arg constructor, with no validation.
 */
package com.ixlaren.resource.model;

/**
 * IM资源服务器上传预检(/base/upload/add.do)的参数
 */
public class ImUpload {

    private String ticket;

    private String mac;

    private String type;

    private String targetId;

    /**
     * A boxed Long, unlike the long fields of FileRecv and ImBpUpload, so an unset length is null
     * rather than 0 and code that unboxes it must check for null first.
     */
    private Long length;

    private String fileName;

    private String fileType;

    /**
     * Stored as given; this class neither computes nor checks it.
     */
    private String md5;

    private String description;

    public ImUpload() {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public Long getLength() {
        return length;
    }

    public void setLength(Long length) {
        this.length = length;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
