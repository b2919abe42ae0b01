/*
 * Holds one row of the ID_MAPPING table, a file id that IdMappingOrmDao uses as primary key paired
 * with a local id.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

/**
 * id mapping 的表实体
 */
public class IdMappingOrm{
    private String fileId;
    private String localId;

    public IdMappingOrm(String fileId, String localId) {
        this.fileId = fileId;
        this.localId = localId;
    }

    public IdMappingOrm() {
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
}
