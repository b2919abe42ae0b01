/*
 * Defines the step a message goes through before sending: apply returns an Observable of Holder
 * snapshots, and success is set on the last one when the step finishes.
 */
package com.ixlaren.memobile.activity.chat.strategy;

import com.ixlaren.message.model.Message;

import rx.Observable;

/**
 * 消息发送之前,对消息内容的处理策略
 */

public interface MsgHandleStrategy {

    Observable<Holder> apply(Message message, boolean targetId);


    /**
     * The fields are public and mutable; the constructor is package-private, so only classes in
     * this package create Holders.
     */
    class Holder {
        public Message message;
        public long bytesRead;
        public long contentLength;
        public boolean success;

        Holder(Message message, long bytesRead, long contentLength, boolean success) {
            this.message = message;
            this.bytesRead = bytesRead;
            this.contentLength = contentLength;
            this.success = success;
        }
    }
}
