/*
 * Event reporting a changed chat setting, together with the chat type that tells which concrete
 * setting subclass it holds. It can also carry an identifier for the source of the change. The
 * typed getters use chatType to decide the cast.
 */
package com.ixlaren.memobile.event;

import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.settings.model.ChatSetting;
import com.ixlaren.settings.model.GroupChatSetting;
import com.ixlaren.settings.model.UserChatSetting;

/**
 * 描述：会话设置修改事件
 */

public class ModChatSettingEvent {

    /**当前会话设置内容*/
    private ChatSetting chatSetting;

    /**会话类型*/
    private ChatType chatType;

    /**标记修改的来源*/
    private String identifier;

    /**
     * Leaves all fields null, so both typed getters return null until setters fill them.
     */
    public ModChatSettingEvent() {
    }

    public ModChatSettingEvent(ChatSetting chatSetting, ChatType chatType) {
        this.chatSetting = chatSetting;
        this.chatType = chatType;
    }

    public ModChatSettingEvent(ChatSetting chatSetting, ChatType chatType, String identifier) {
        this.chatSetting = chatSetting;
        this.chatType = chatType;
        this.identifier = identifier;
    }

    /**
     * Returns null for any type other than USER. If chatType is USER but the setting is not a
     * UserChatSetting, the cast throws ClassCastException.
     */
    public UserChatSetting getAsUserChatSetting() {
        return chatType == ChatType.USER ? (UserChatSetting) chatSetting : null;
    }

    /**
     * Same rule for GROUP: null otherwise, and ClassCastException if the held setting is not a
     * GroupChatSetting.
     */
    public GroupChatSetting getAsGroupChatSetting() {
        return chatType == ChatType.GROUP ? (GroupChatSetting) chatSetting : null;
    }

    public ChatSetting getChatSetting() {
        return chatSetting;
    }

    public void setChatSetting(ChatSetting chatSetting) {
        this.chatSetting = chatSetting;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
