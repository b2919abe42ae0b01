/*
 * Holds one cached message entry: a message id, a text description of the cache and a map of extra
 * values. It is a plain mutable bean. The map is stored by reference, so changes made to it after
 * setExtras are seen through getExtras.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import java.util.Map;

/**
 * 消息缓存
 * Entity for table "MESSAGE_CACHE" (see MessageCacheOrmDao).
 */
public class MessageCacheOrm {

    private String msgId;
    private String cacheDesc;
    private java.util.Map<String,Object> extras;

    public MessageCacheOrm() {
    }

    public MessageCacheOrm(String msgId, String cacheDesc, java.util.Map<String,Object> extras) {
        this.msgId = msgId;
        this.cacheDesc = cacheDesc;
        this.extras = extras;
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

    public java.util.Map<String,Object> getExtras() {
        return extras;
    }

    public void setExtras(java.util.Map<String,Object> extras) {
        this.extras = extras;
    }
}
