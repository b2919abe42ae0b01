/*
 * Pairs a user id with a display name for one member of an RTC message body. The no-argument
 * constructor leaves both fields null until they are set.
 */
package com.ixlaren.message.model;

/**
 * A member named in an RTC message body.
 */
public class RTCMember {
    private String userId;
    private String userName;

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

    public RTCMember() {
    }

    public RTCMember(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }
}
