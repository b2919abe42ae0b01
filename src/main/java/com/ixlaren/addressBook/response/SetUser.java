package com.ixlaren.addressBook.response;

/**
 * setUser push: the chat settings of one user chat.
 */
public class SetUser extends SetChat {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
