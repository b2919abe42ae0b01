package com.ixlaren.memobile.event;

/**
 * Download progress of the file of a chat message, by the message's server id.
 */
public class MsgDownloadEvent extends DownloadEvent {

    private final String msgId;

    public MsgDownloadEvent(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }
}
