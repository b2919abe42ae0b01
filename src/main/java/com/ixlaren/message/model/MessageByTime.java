package com.ixlaren.message.model;

/**
 * The first message of one day in a chat (search by date).
 */
public class MessageByTime {
    private long time;
    private String messageId;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public MessageByTime() {
    }

    public MessageByTime(long time, String messageId) {
        this.time = time;
        this.messageId = messageId;
    }
}
