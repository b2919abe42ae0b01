/*
 * Names a single chat by its id and carries no detail of what changed, so the chat id is the only
 * data a receiver gets from it.
 */
package com.ixlaren.memobile.event;

/**
 * 本地消息有变化（删除、清空、撤回等）的会话，界面据此刷新该会话。
 */
public class LocalMessageChangedEvent {

    private String chatId;

    public LocalMessageChangedEvent(String chatId) {
        this.chatId = chatId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }


    @Override
    public String toString() {
        return "LocalMessageChangedEvent{" + "chatId=" + chatId + "}";
    }
}
