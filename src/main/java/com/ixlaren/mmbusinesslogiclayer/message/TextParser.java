/*
 * Plain text messages keep their text under the txt key. Sending copies the txt value from params
 * into a new body, and both display paths read that value back and pass it to
 * displayGroupAndCallbackIfNeed.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析文字内容
 */
public class TextParser extends AbstractParser {
    public static final String TXT = "txt";

    @Override
    public MsgType getMsgType() {
        return MsgType.TXT;
    }

    @Override
    public String buildSessionDisplay(Message message) {
        // The cast expects the txt value to be a String; a missing key passes null on to
        // displayGroupAndCallbackIfNeed.
        return displayGroupAndCallbackIfNeed(message, (String) message.getMessage().get(TXT));
    }

    @Override
    public String buildDisplaySession(ChatBean chatBean) {
        return displayGroupAndCallbackIfNeed(chatBean, (String) chatBean.getMessageBody().get(TXT));
    }

    @Override
    public Map<String, Object> buildSendContent(SimpleMap params) {
        Map<String, Object> request = new HashMap<>();
        request.put(TXT, params.getString(TXT));
        return request;
    }
}
