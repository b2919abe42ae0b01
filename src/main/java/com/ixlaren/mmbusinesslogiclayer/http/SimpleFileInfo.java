/*
 * Mutable holder for a file's name, suffix and length, with no validation; a new instance has null
 * strings and a length of 0.
 */
package com.ixlaren.mmbusinesslogiclayer.http;

/**
 * 文件的简单信息：名称、后缀名及长度
 */
public class SimpleFileInfo {
    private String fileName;
    private String fileType;
    private long length;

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

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
