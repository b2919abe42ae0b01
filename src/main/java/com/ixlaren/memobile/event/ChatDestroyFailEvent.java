/*
 * Holds the id of one message whose destruction failed; the id is set in the constructor and can
 * be replaced with setMsgId, and toString gives a one-line form for logs.
 */
package com.ixlaren.memobile.event;

/**
 * 阅后即焚消息销毁失败。
 */
public class ChatDestroyFailEvent {

    private String msgId;

    public ChatDestroyFailEvent(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }


    @Override
    public String toString() {
        return "ChatDestroyFailEvent{" + "msgId=" + msgId + "}";
    }
}
