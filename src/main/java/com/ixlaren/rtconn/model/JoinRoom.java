/*
 * Result of joining a room, mapped from a successful join response: a token, a video flag and the
 * list of room users.
 */
package com.ixlaren.rtconn.model;

import java.util.List;

public class JoinRoom {

    private String token;

    private boolean video;

    private List<RoomUser> list;

    public JoinRoom() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public List<RoomUser> getList() {
        return list;
    }

    public void setList(List<RoomUser> list) {
        this.list = list;
    }

    /**
     * Derived rather than stored: it is true exactly when video is false, so a room joined without
     * video reports limited.
     */
    public boolean isLimited() {
        return !video;
    }
}
