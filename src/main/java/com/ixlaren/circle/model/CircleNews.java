/*
 * Bean for a pushed corp-circle post: the post id, the poster's id and name, and a long time
 * value. The string fields stay null and time stays 0 until their setters are called.
 */
package com.ixlaren.circle.model;

/**
 * circleNews push: a new post in the corp circle.
 */
public class CircleNews {
    private String id;
    private String userId;
    private String userName;
    private long time;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
