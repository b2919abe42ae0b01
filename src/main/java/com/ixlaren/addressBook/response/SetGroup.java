/*
 * Group chat settings response: extends SetChat with the group id, whether my card name was shown,
 * and whether the chat is fixed in the list; the flags are boxed and may be null.
 */
package com.ixlaren.addressBook.response;

public class SetGroup extends SetChat {

    /**
     * 群id
     */
    private String groupId;

    /**
     * 我在群里是否显示过我的名片
     */
    private Boolean showName;

    /**
     * 固定保存到聊天列表
     */
    private Boolean fix;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Boolean getShowName() {
        return showName;
    }

    public void setShowName(Boolean showName) {
        this.showName = showName;
    }

    public Boolean getFix() {
        return fix;
    }

    public void setFix(Boolean fix) {
        this.fix = fix;
    }
}
