package com.ixlaren.addressBook.response;

import com.ixlaren.preferences.ReplaceablePattern;

/**
 * Base of the friend pushes: the sync id and time, the user who sent it (sourceId) and the other
 * user (userId, name).
 */
public class PrimaryFriend implements ISyncBiz {
    private String id;
    private long time;
    private String sourceId;
    private String userId;
    private String name;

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

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Fills a locally applied friend action: id and time from the server's sync reply, the current
     * user as source and the other user as target.
     */
    public static void updateOwnSource(PrimaryFriend primaryFriend, ISyncBiz syncBiz, String targetId, String targetName) {
        if (syncBiz != null) {
            primaryFriend.setId(syncBiz.getId());
            primaryFriend.setTime(syncBiz.getTime());
        }
        primaryFriend.setSourceId(ReplaceablePattern.USER_ID.getReplaced(null));
        primaryFriend.setUserId(targetId);
        primaryFriend.setName(targetName);
    }
}
