/*
 * Immutable event carrying a conversation id and its unread count for the assistant's recent-list
 * entry.
 */
package com.ixlaren.memobile.event;

/**
 * 描述：小助手recent更新事件，携带会话id和未读数
 */

public class AssistantRecentUpdateEvent {

    private String mChatId;
    private int mUnreadCount;

    public AssistantRecentUpdateEvent(String chatId, int unreadCount) {
        mChatId = chatId;
        mUnreadCount = unreadCount;
    }

    public String getChatId() {
        return mChatId;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }
}
