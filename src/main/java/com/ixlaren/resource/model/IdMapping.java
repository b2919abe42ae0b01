/*
 * Mutable pair linking a fileId to a localId through plain getters and setters; it defines no
 * equals or hashCode, so instances compare by identity.
 */
package com.ixlaren.resource.model;

/**
 * Description: 将系统生成的fileId映射到一个localId上
 */

public class IdMapping {
    private String fileId;
    private String localId;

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
}
