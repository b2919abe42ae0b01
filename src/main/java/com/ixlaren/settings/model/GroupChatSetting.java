/*
 * Group chat settings: adds two flags, showName and fixed, both false by default, to the disturb
 * and topTime fields inherited from ChatSetting.
 */
package com.ixlaren.settings.model;

/**
 * 群会话-设置
 */
public class GroupChatSetting extends ChatSetting{
    /**
     * 群昵称匹配
     */
    private boolean showName = false;
    /**
     * 投放到群
     */
    private boolean fixed = false;

    public boolean isShowName() {
        return showName;
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

}
