/*
 * Holds one link between a user and an organisation node: organId points to the node and userId to
 * the user, alongside an owner id, a position text, a sort order and extra values. Each instance
 * carries a single organId, so a user in several nodes needs one instance per node.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import java.util.Map;

/**
 * 组织架构人员
 * Entity for table "ORGAN_USER" (see OrganUserOrmDao).
 */
public class OrganUserOrm {

    /**
     * Nullable Long key, independent of the userId and organId strings.
     */
    private Long id;
    private String organId;
    private String ownerId;
    private String userId;
    private String position;
    private int order;
    /**
     * Held by reference, as in OrganOrm: setExtras stores the given map without copying it.
     */
    private Map<String,Object> extras;

    public OrganUserOrm() {
    }

    public OrganUserOrm(Long id, String organId, String ownerId, String userId, String position, int order, Map<String,Object> extras) {
        this.id = id;
        this.organId = organId;
        this.ownerId = ownerId;
        this.userId = userId;
        this.position = position;
        this.order = order;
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

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Map<String,Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String,Object> extras) {
        this.extras = extras;
    }
}
