/*
 * Pairs a chat id with its draft text. The constructor keeps both values as given, including a
 * null or empty draft, and toString prints the draft text itself.
 */
package com.ixlaren.memobile.event;

/**
 * 会话草稿有变化，会话列表据此更新该会话的草稿显示。
 */
public class SessionDraftUpdateEvent {

    private String chatId;
    private String draft;

    public SessionDraftUpdateEvent(String chatId, String draft) {
        this.chatId = chatId;
        this.draft = draft;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }


    @Override
    public String toString() {
        return "SessionDraftUpdateEvent{" + "chatId=" + chatId + ", " + "draft=" + draft + "}";
    }
}
