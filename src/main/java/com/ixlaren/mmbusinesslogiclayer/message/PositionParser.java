/*
 * Parser for location messages. The session text is a fixed location label, and the send body
 * copies three values from the caller's parameters.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 位置消息
 */

public class PositionParser extends AbstractParser {

    public static final String LO = "lo";
    public static final String LA = "la";
    public static final String ADDRESS = "address";
    private static final String LOCATION_TYPE = "[地理位置]";

    @Override
    public MsgType getMsgType() {
        return MsgType.POSITION;
    }

    @Override
    public String buildSessionDisplay(Message message) {
        return displayGroupAndCallbackIfNeed(message, LOCATION_TYPE);
    }

    @Override
    public String buildDisplaySession(ChatBean chatBean) {
        return displayGroupAndCallbackIfNeed(chatBean, LOCATION_TYPE);
    }

    @Override
    public Map<String, Object> buildSendContent(SimpleMap params) {
        // A fresh map holding only these three keys, so any other params are dropped. LO and LA
        // are read as doubles and ADDRESS as a string.
        Map<String, Object> request = new HashMap<>();
        request.put(LO, params.getDouble(LO));
        request.put(LA, params.getDouble(LA));
        request.put(ADDRESS, params.getString(ADDRESS));
        return request;
    }
}
