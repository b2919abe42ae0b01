/*
 * Parser for business tip messages. Both previews return the bizTips string from the message body
 * unchanged, with no group or self-destruct prefix. The send content is always a new empty map,
 * and the raw AbstractParser defaults are used for transform.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.HashMap;
import java.util.Map;

public class BizTipsParser extends AbstractParser {
    public static final String BIZ_TIPS = "bizTips";

    @Override
    public MsgType getMsgType() {
        return MsgType.BIZ_TIPS;
    }

    @Override
    public String buildSessionDisplay(Message message) {
        return (String) message.getMessage().get(BIZ_TIPS);
    }

    @Override
    public String buildDisplaySession(ChatBean chatBean) {
        return chatBean.getMessageBody().getString(BIZ_TIPS);
    }

    @Override
    public Map<String, Object> buildSendContent(SimpleMap messageBody) {
        return new HashMap<>();
    }

}
