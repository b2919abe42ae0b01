package com.ixlaren.rtconn.model;

/**
 * status push: a user's state in room id changed (e.g. joined, left).
 */
public class RoomStatus {
    private String id;
    private String userId;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
