package com.ixlaren.addressBook.response;

import com.ixlaren.addressBook.model.Group;

/**
 * createGroup push: the new group, with the sync id and time and the user who created it.
 */
public class CreateGroup extends Group implements ISyncBiz {
    private String id;
    private long time;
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
