/*
 * System tip messages display the raw tips text from the body in both the session list and recent
 * chats, and sending builds an empty body.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析系统消息，系统消息直接读取tips消息内容
 * <p/>如果显示列表和最近聊天都需要显示同样的信息，可以继承该类，buildSessionDisplay实现时返回super.buildSessionDisplay()即可
 */
public class TipsParser extends AbstractParser {
    private static final String SYSTEM_TYPE = "提示消息";
    public static final String TIPS = "tips";

    @Override
    public MsgType getMsgType() {
        return MsgType.TIPS;
    }

    @Override
    public String buildSessionDisplay(Message message) {
        // Returns null when the body has no tips entry, because no fallback text is applied here.
        return (String) message.getMessage().get(TIPS);
    }

    @Override
    public String buildDisplaySession(ChatBean chatBean) {
        return chatBean.getMessageBody().getString(TIPS);
    }

    @Override
    public Map<String, Object> buildSendContent(SimpleMap params) {
        return new HashMap<>();
    }
}
