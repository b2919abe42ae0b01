/*
 * Mutable bean for one room participant: user id, name and a video flag; video is a primitive
 * boolean, so it reads false until set, and its getter follows the isX bean naming.
 */
package com.ixlaren.rtconn.model;

/**
 * A user in a real-time room.
 */
public class RoomUser {
    private String userId;
    private String name;
    private boolean video;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
