/*
 * Serializable pair of a user id and user name. The empty constructor leaves both null until the
 * setters run.
 */
package com.ixlaren.memobile.fragment.address.addressbook.bean;

import java.io.Serializable;

/**
 * 只带用户id和用户名的简单用户
 */
public class SimpleUser implements Serializable {
    private String userId;
    private String userName;

    public SimpleUser() {
    }

    public SimpleUser(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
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
}
