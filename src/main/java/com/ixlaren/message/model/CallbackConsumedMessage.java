/*
 * Message subtype marking a message already handled by a callback, with a helper that pulls out
 * the target id of a sent read-then-destroy message.
 */
package com.ixlaren.message.model;

import com.ixlaren.message.util.MsgUtils;

import java.util.Map;

/**
 * 回调后被修改的消息。
 *
 */
public class CallbackConsumedMessage extends Message {

    /**
     * 创建被回调处理后的消息实体
     *
     * @param message 消息
     * @return 回调后的消息实体
     */
    public static CallbackConsumedMessage create(Message message) {
        CallbackConsumedMessage ccm;
        // A null input yields null rather than an empty copy.
        if (message == null)
            ccm = null;
        else {
            ccm = new CallbackConsumedMessage();
            Message.copy(ccm, message);
        }
        return ccm;
    }

    /**
     * 获取阅后即焚消息ID。
     *
     * @return 阅后即焚消息ID
     */
    public String retrieveSelfReadSelfDestructData() {
        String result = null;
        // Returns null unless MsgUtils.isSend accepts the message, its type is READ_SELF_DESTRUCT
        // and its body carries a non-null "id", which is then returned as text.
        if (MsgUtils.isSend(this)) {
            int msgType = this.getMsgType();
            MsgType type = MsgType.create(msgType);
            if (type == MsgType.READ_SELF_DESTRUCT) {
                Map<String, Object> message = this.getMessage();
                Object id = null;
                if (message != null) {
                    id = message.get("id");
                }
                if (id != null) {
                    result = id.toString();
                }
            }
        }
        return result;
    }
}
