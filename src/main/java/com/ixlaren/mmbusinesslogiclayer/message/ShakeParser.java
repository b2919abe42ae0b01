/*
 * Produces the display line for a shake message. Chats that are not one-to-one get a fixed label.
 * One-to-one chats get a sentence whose wording depends on whether the current user sent the
 * shake, which onSend decides from the source id. Sending adds no body fields.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 读取抖一抖消息
 */
public class ShakeParser extends AbstractParser {
    private static final String SHAKE_TYPE = "抖一抖消息!";

    @Override
    public MsgType getMsgType() {
        return MsgType.SHAKE;
    }

    @Override
    public String buildSessionDisplay(Message message) {
        return buildDisplayContent(message.getType(), message.getSourceId(), message.getTargetName(), message.getSourceName());
    }

    @Override
    public String buildDisplaySession(ChatBean chatBean) {
        // For a ChatBean, the chat name fills both the target-name and source-name slots, and the
        // user id serves as the source id.
        return buildDisplayContent(chatBean.getChatType().getCode(), chatBean.getUserId(), chatBean.getChatName(), chatBean.getChatName());
    }

    private String buildDisplayContent(String chatType, String sourceId, String targetName, String sourceName) {
        String content;
        if (!ChatType.USER.getCode().equals(chatType)) {
            content = SHAKE_TYPE;
        } else {
            boolean onSend = onSend(sourceId);

            content = onSend ? "你抖了" + targetName + "一下！" : sourceName + "抖了你一下!";
        }
        return content;
    }

    @Override
    public Map<String, Object> buildSendContent(SimpleMap params) {
        return new HashMap<>();
    }
}
