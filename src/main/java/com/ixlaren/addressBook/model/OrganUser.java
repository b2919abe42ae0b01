/*
 * One placement of a user in an organisation node, with the user's position there and a sort
 * order; id is a nullable Long that this class never assigns.
 */
package com.ixlaren.addressBook.model;

import com.ixlaren.dao.BaseResponseModel;

/**
 * 组织与用户的关系: user userId sits in organ organId of corp ownerId, with a position and an
 * order inside that organ.
 */
public class OrganUser extends BaseResponseModel {
    private Long id;
    private String organId;
    private String ownerId;
    private String userId;
    private String position;
    /**
     * order is 0 when the no-argument constructor is used.
     */
    private int order;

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

    public OrganUser() {
    }

    /**
     * All arguments but order are Strings, so organId, ownerId, userId and position can be swapped
     * by mistake without a compile error; keep this argument order.
     */
    public OrganUser(String organId, String ownerId, String userId, String position, int order) {
        this.organId = organId;
        this.ownerId = ownerId;
        this.userId = userId;
        this.position = position;
        this.order = order;
    }
}
