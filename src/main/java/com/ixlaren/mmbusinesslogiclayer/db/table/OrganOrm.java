/*
 * Holds one organisation node: its own organId, a parentId, a display name, an owner id, a sort
 * order, the mod, md5 and type values and a map of extras. Nodes refer to one another only through
 * id strings such as parentId, and no object reference is held. Walking from a node to its
 * relatives therefore means looking other instances up by organId. The class is a plain mutable
 * bean with a matching all-fields constructor.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import java.util.Map;

/**
 * 组织架构
 * Entity for table "ORGAN" (see OrganOrmDao).
 */
public class OrganOrm {

    /**
     * Nullable Long key, separate from the organId string.
     */
    private Long id;
    private String organId;
    private String parentId;
    private String name;
    private String ownerId;
    private int order;
    /**
     * mod, md5 and type are kept exactly as given; this class does not compute or check them.
     */
    private int mod;
    private String md5;
    private String type;
    /**
     * The extras map is held by reference: setExtras does not copy it, and getExtras returns the
     * same instance.
     */
    private Map<String,Object> extras;

    public OrganOrm() {
    }

    public OrganOrm(Long id, String organId, String parentId, String name, String ownerId, int order, int mod, String md5, String type, Map<String,Object> extras) {
        this.id = id;
        this.organId = organId;
        this.parentId = parentId;
        this.name = name;
        this.ownerId = ownerId;
        this.order = order;
        this.mod = mod;
        this.md5 = md5;
        this.type = type;
        this.extras = extras;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getMod() {
        return mod;
    }

    public void setMod(int mod) {
        this.mod = mod;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String,Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String,Object> extras) {
        this.extras = extras;
    }
}
