package com.ixlaren.addressBook.response;

import com.ixlaren.preferences.ReplaceablePattern;

/**
 * Base of the group pushes: the sync id and time of the action, the group, and the user who did
 * it.
 */
public class PrimaryGroup implements ISyncBiz {
    private String id;
    private long time;
    private String groupId;
    private String groupName;
    private String userId;
    private String userName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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

    /**
     * Fills a locally applied group action: id and time from the server's sync reply, the group,
     * and the current user as the one who did it.
     */
    public static void updateOwnSource(PrimaryGroup primaryGroup, ISyncBiz syncBiz, String groupId, String groupName) {
        if (syncBiz != null) {
            primaryGroup.setId(syncBiz.getId());
            primaryGroup.setTime(syncBiz.getTime());
        }
        primaryGroup.setGroupId(groupId);
        primaryGroup.setGroupName(groupName);
        primaryGroup.setUserId(ReplaceablePattern.USER_ID.getReplaced(null));
        primaryGroup.setUserName(ReplaceablePattern.USER_NAME.getReplaced(null));
    }
}
