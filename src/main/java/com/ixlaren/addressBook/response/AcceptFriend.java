package com.ixlaren.addressBook.response;

/**
 * acceptFriend push: the request sent by sourceId to targetId was accepted.
 */
public class AcceptFriend extends PrimaryFriend {
    private String targetId;
    private String targetName;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
}
