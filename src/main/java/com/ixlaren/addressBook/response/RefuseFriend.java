package com.ixlaren.addressBook.response;

/**
 * refuseFriend push, with the reason given.
 */
public class RefuseFriend extends PrimaryFriend {
    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
