/*
 * Request body for renaming a group or changing its intro, addressed by groupId. Each field is an
 * independent string with no default.
 */
package com.ixlaren.addressBook.request;

/**
 * modGroup: the new name and/or intro of a group. A null field is left unchanged.
 */
public class ModGroupRequest {
    private String groupId;
    private String name;
    private String intro;
    /**
     * Kept apart from name; setting one does not change the other.
     */
    private String groupName;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
