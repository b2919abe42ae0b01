/*
 * Fallback parser for message type codes that MsgType does not know. MsgType.create maps unknown
 * codes to INVALIDATE, which points here, and ParsersInstance also uses it when reflection fails.
 * Session text is a fixed invalid-type label, and the send body is always an empty map.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 未解析的消息
 */

public class InvalidateParser extends AbstractParser {

    private static final String INVALIDATE_TYPE = "无效的消息类型";

    @Override
    public MsgType getMsgType() {
        return MsgType.INVALIDATE;
    }

    @Override
    public String buildSessionDisplay(Message message) {
        return displayGroupAndCallbackIfNeed(message, INVALIDATE_TYPE);
    }

    @Override
    public String buildDisplaySession(ChatBean chatBean) {
        return displayGroupAndCallbackIfNeed(chatBean, INVALIDATE_TYPE);
    }

    @Override
    public Map<String, Object> buildSendContent(SimpleMap params) {
        return new HashMap<>();
    }

}
