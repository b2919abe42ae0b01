/*
 * Handles temporary tip messages. Both display paths return the same fixed label without looking
 * at the message, and buildSendContent returns an empty map, so nothing from params is sent.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析临时消息
 * <p/>如果显示列表和最近聊天都需要显示同样的信息，可以继承该类，buildSessionDisplay实现时返回super.buildSessionDisplay()即可
 */
public class TempTipsParser extends AbstractParser {
    private static final String ERROR = "临时消息";
    public static final String TEMP_TIPS = "tempTips";

    @Override
    public MsgType getMsgType() {
        return MsgType.TEMP_TIPS;
    }

    @Override
    public String buildSessionDisplay(Message message) {
        return ERROR;
    }

    @Override
    public Map<String, Object> buildSendContent(SimpleMap params) {
        // A new empty map is returned on each call.
        return new HashMap<>();
    }

    @Override
    public String buildDisplaySession(ChatBean chatBean) {
        return ERROR;
    }
}
