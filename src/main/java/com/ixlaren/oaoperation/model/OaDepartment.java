/*
 * Mutable holder for a department record: id, name, parentId and an int sn that reads 0 when
 * unset.
 */
package com.ixlaren.oaoperation.model;

/**
 * A department on the CA server.
 */
public class OaDepartment {
    private String id;
    private String name;
    private String parentId;
    private int sn;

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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }
}
