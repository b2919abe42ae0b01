/*
 * Immutable holder for a session taken from a message: the chat's id and name and the sender's id
 * and name. All four are set once in the constructor and read through getters.
 */
package com.ixlaren.mmbusinesslogiclayer.mapper;

/**
 * 由消息解析出的会话信息：会话id、会话名称，以及发送方id、名称
 */
public class SessionInfo {
    private final String chatId;
    private final String chatName;
    private final String sourceId;
    private final String sourceName;

    public SessionInfo(String chatId, String chatName, String sourceId, String sourceName) {
        this.chatId = chatId;
        this.chatName = chatName;
        this.sourceId = sourceId;
        this.sourceName = sourceName;
    }

    public String getChatId() {
        return chatId;
    }

    public String getChatName() {
        return chatName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }
}
