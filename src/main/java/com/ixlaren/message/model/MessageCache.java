/*
 * Stored cache entry pairing a message with its id and a description that defaults to an empty
 * string.
 */
package com.ixlaren.message.model;

import com.ixlaren.dao.BaseResponseModel;

public class MessageCache extends BaseResponseModel {

    /**
     * 消息id
     */
    private String msgId;

    private String cacheDesc = "";

    private Message message;

    public MessageCache() {
    }

    public MessageCache(Message message) {
        this.message = message;
        // The id is taken from the message once; later setMessage calls do not change it.
        this.msgId = message.getId();
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getCacheDesc() {
        return cacheDesc;
    }

    public void setCacheDesc(String cacheDesc) {
        this.cacheDesc = cacheDesc;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
