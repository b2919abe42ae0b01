package com.ixlaren.memobile.activity.chat.bean;

import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

import java.io.Serializable;

/**
 * 转发、分享的目标：会话ID、名称和会话类型。
 */
public class SimpleTarget implements Serializable {

    private String targetId;

    private String targetName;

    private ChatType chatType;

    public SimpleTarget(String targetId, String targetName, ChatType chatType) {
        this.targetId = targetId;
        this.targetName = targetName;
        this.chatType = chatType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public ChatType getChatType() {
        return chatType;
    }
}
