/*
 * One-to-one chat settings: adds four flags, talk, right, open and group, all true by default, on
 * top of the disturb and topTime fields inherited from ChatSetting.
 */
package com.ixlaren.settings.model;

public class UserChatSetting extends ChatSetting {
    /**
     * 是否允许对话
     */
    private boolean talk = true;
    /**
     * 是否服务
     */
    private boolean right = true;
    /**
     * 是否开启了单聊功能
     */
    private boolean open = true;
    /**
     * 是否加入群
     */
    private boolean group = true;

    /**
     * Plain accessors with no checks; a new instance reports true for all four of these flags
     * until a setter changes one.
     */
    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isTalk() {
        return talk;
    }

    public void setTalk(boolean talk) {
        this.talk = talk;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }
}
