/*
 * Builds the send body for a burn-after-reading message, which carries only the message id copied
 * from params under ID. Both the session list and recent chats show the same fixed text whatever
 * the message contains.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析阅后即焚的消息，id为消息id
 * <p/>如果显示列表和最近聊天都需要显示同样的信息，可以继承该类，buildSessionDisplay实现时返回super.buildSessionDisplay()即可
 */
public class SelfDestructParser extends AbstractParser {
    private static final String ERROR = "阅后即焚已打开";
    /**
     * The same key is read from params and written into the send body.
     */
    public static final String ID = "id";

    @Override
    public MsgType getMsgType() {
        return MsgType.SELF_DESTRUCT;
    }

    @Override
    public String buildSessionDisplay(Message message) {
        return ERROR;
    }

    @Override
    public Map<String, Object> buildSendContent(SimpleMap params) {
        Map<String, Object> request = new HashMap<>();
        request.put(ID, params.getString(ID));
        return request;
    }

    @Override
    public String buildDisplaySession(ChatBean chatBean) {
        return ERROR;
    }
}
