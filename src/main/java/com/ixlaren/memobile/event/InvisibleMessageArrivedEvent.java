/*
 * Wraps one Message so it can be handed on as an event. The constructor keeps the reference it is
 * given without copying it, and toString embeds the message's own toString.
 */
package com.ixlaren.memobile.event;

import com.ixlaren.message.model.Message;

/**
 * 收到不在会话中显示的消息（控制类消息）时发出，由关心的界面自行处理。
 */
public class InvisibleMessageArrivedEvent {

    private Message message;

    public InvisibleMessageArrivedEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }


    @Override
    public String toString() {
        return "InvisibleMessageArrivedEvent{" + "message=" + message + "}";
    }
}
