/*
 * Holds the group id, the group name and a reason, all set in the constructor and replaceable
 * through setters. None of them is checked, so any of them may be null. The reason is a plain
 * String rather than a fixed set of values, so a receiver tells cases apart by comparing text, for
 * example "invalidate".
 */
package com.ixlaren.memobile.event;

/**
 * 本地判定已不在群组中（被移出、群解散或群失效）时发出，reason 说明原因（如 "invalidate"）。
 */
public class LocalOutOfGroupEvent {

    private String groupId;
    private String groupName;
    private String reason;

    public LocalOutOfGroupEvent(String groupId, String groupName, String reason) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.reason = reason;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }


    @Override
    public String toString() {
        return "LocalOutOfGroupEvent{" + "groupId=" + groupId + ", " + "groupName=" + groupName + ", " + "reason=" + reason + "}";
    }
}
