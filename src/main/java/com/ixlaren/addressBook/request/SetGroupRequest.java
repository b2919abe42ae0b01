/*
 * Group chat settings request: adds the group id, whether the chat stays fixed, and whether the
 * name is shown to the inherited pin and do-not-disturb fields.
 */
package com.ixlaren.addressBook.request;

public class SetGroupRequest extends SetChatRequest {

    private String groupId;

    private Boolean fixed;

    private Boolean showName;


    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Boolean getFixed() {
        return fixed;
    }

    public void setFixed(Boolean fixed) {
        this.fixed = fixed;
    }

    public Boolean getShowName() {
        return showName;
    }

    public void setShowName(Boolean showName) {
        this.showName = showName;
    }

}
