/*
 * Parser for locally generated tip messages whose body holds the display text itself under the
 * localTips key. Both session texts return that stored string as it is, and the send body is
 * empty.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.HashMap;
import java.util.Map;

public class LocalTipsParser extends AbstractParser {
    public static final String LOCAL_TIPS = "localTips";

    @Override
    public MsgType getMsgType() {
        return MsgType.LOCAL_TIPS;
    }

    @Override
    public String buildSessionDisplay(Message message) {
        // Returns null when the body has no localTips entry.
        return (String) message.getMessage().get(LOCAL_TIPS);
    }

    @Override
    public String buildDisplaySession(ChatBean chatBean) {
        return chatBean.getMessageBody().getString(LOCAL_TIPS);
    }


    @Override
    public Map<String, Object> buildSendContent(SimpleMap contentParams) {
        return new HashMap<>();
    }
}
