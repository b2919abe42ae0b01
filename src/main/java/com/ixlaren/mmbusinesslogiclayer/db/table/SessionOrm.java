/*
 * Holds one chat session row: chat id and name, type, session time, unread count, draft text and
 * time, prompt fields and an extras map. It has a no-arg constructor with setters and a
 * constructor that takes every field in declaration order. Getters and setters read and assign the
 * fields directly, with no checks.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import java.util.Map;

public class SessionOrm {

    private String chatId;
    private String msgSerId;
    private String chatName;
    private String type;
    private long sessionTime;
    private int unread;

    private String draft;
    private long draftTime;

    /**
     * The -1 default applies only to objects made with the no-arg constructor; the full
     * constructor replaces it with the caller's value.
     */
    private int promptPosition = -1;
    private String promptUserId;
    private String promptUserName;

    /**
     * Kept by reference: the constructor and setExtras assign the given map, and getExtras returns
     * that same map.
     */
    private Map<String, Object> extras;

    public SessionOrm() {
    }

    /**
     * Arguments follow the field declaration order, ending with the prompt fields and extras.
     */
    public SessionOrm(String chatId, String msgSerId, String chatName, String type, long sessionTime, int unread, String draft, long draftTime, int promptPosition, String promptUserId, String promptUserName,Map<String, Object> extras) {
        this.chatId = chatId;
        this.msgSerId = msgSerId;
        this.chatName = chatName;
        this.type = type;
        this.sessionTime = sessionTime;
        this.unread = unread;
        this.draft = draft;
        this.draftTime = draftTime;
        this.promptPosition = promptPosition;
        this.promptUserId = promptUserId;
        this.promptUserName = promptUserName;
        this.extras = extras;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getMsgSerId() {
        return msgSerId;
    }

    public void setMsgSerId(String msgSerId) {
        this.msgSerId = msgSerId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public long getDraftTime() {
        return draftTime;
    }

    public void setDraftTime(long draftTime) {
        this.draftTime = draftTime;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public int getPromptPosition() {
        return promptPosition;
    }

    public void setPromptPosition(int promptPosition) {
        this.promptPosition = promptPosition;
    }

    public String getPromptUserId() {
        return promptUserId;
    }

    public void setPromptUserId(String promptUserId) {
        this.promptUserId = promptUserId;
    }

    public String getPromptUserName() {
        return promptUserName;
    }

    public void setPromptUserName(String promptUserName) {
        this.promptUserName = promptUserName;
    }

    public long getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(long sessionTime) {
        this.sessionTime = sessionTime;
    }
}
