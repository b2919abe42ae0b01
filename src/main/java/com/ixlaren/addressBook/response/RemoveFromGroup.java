/*
 * Push for a member removal, extending PrimaryGroup with the removed member's id and name. The
 * inherited userId and userName name the one who did the removing.
 */
package com.ixlaren.addressBook.response;

/**
 * removeFromGroup push: targetId was removed from the group by userId.
 */
public class RemoveFromGroup extends PrimaryGroup {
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
