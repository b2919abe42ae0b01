package com.ixlaren.addressBook.response;

/**
 * addFriend push: a friend request with its message; status is an Invitation.Status identifier.
 */
public class AddFriend extends PrimaryFriend {
    private String message;
    private String status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
