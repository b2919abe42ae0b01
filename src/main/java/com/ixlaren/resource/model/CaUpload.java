/*
 * Mutable value object describing a file uploaded from the CA side, made up of name, type, MD5,
 * length and access token. It is built either empty and filled through setters or in one
 * constructor call. Equality and hashing cover all five fields, so two uploads match only when
 * every field matches.
 */
package com.ixlaren.resource.model;

/**
 * Description: CA端上传文件
 */

public class CaUpload {
    private String fileName;
    private String fileType;
    private String md5;
    private long length;
    private String accessToken;

    public CaUpload() {
    }

    public CaUpload(String fileName, String fileType, String md5, long length, String accessToken) {
        this.fileName = fileName;
        this.fileType = fileType;
        this.md5 = md5;
        this.length = length;
        this.accessToken = accessToken;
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

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Comparing getClass() rather than using instanceof means a subclass instance never equals a
     * CaUpload; each String field is compared null-safely, so two null values count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CaUpload caUpload = (CaUpload) o;

        return length == caUpload.length
                && (accessToken != null ? accessToken.equals(caUpload.accessToken) : caUpload.accessToken == null)
                && (fileName != null ? fileName.equals(caUpload.fileName) : caUpload.fileName == null)
                && (fileType != null ? fileType.equals(caUpload.fileType) : caUpload.fileType == null)
                && (md5 != null ? md5.equals(caUpload.md5) : caUpload.md5 == null);
    }

    /**
     * Mixes the same five fields as equals with multiplier 31, so equal objects get equal hashes;
     * because the fields are mutable, changing one after using the object as a hash key makes it
     * unreachable.
     */
    @Override
    public int hashCode() {
        int result = accessToken != null ? accessToken.hashCode() : 0;
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        result = 31 * result + (fileType != null ? fileType.hashCode() : 0);
        result = 31 * result + (md5 != null ? md5.hashCode() : 0);
        // Folds the 64-bit length into an int by XORing its high and low halves: length 5 gives 5,
        // and length 4294967296 (2^32) gives 1.
        result = 31 * result + (int) (length ^ (length >>> 32));
        return result;
    }
}
