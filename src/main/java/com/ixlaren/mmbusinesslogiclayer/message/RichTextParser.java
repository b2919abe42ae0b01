/*
 * Turns a rich-text message body into the single line shown in the session list and in recent
 * chats. It uses the title of the first entry in the body's items list, and falls back to a fixed
 * reminder text when no title can be found. Sending is not supported, so the send body is always
 * an empty map.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import android.support.annotation.Nullable;

import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 富文本消息，富文本中本身没有消息内容，显示列表/最近聊天都会以其中一条信息对应的title（第一条消息的title）显示
 * 返回的MessageBody必须要有items
 * 返回参数：
 * "items"：[{"title":"","description":""}]
 */
public class RichTextParser extends AbstractParser {
    private static final String INVALIDATE_MSG = "工作提醒！";

    @Override
    public MsgType getMsgType() {
        return MsgType.RICH_TEXT;
    }

    @Override
    public String buildSessionDisplay(Message message) {
        String display = buildDisplay(message.getMessage());
        if (display == null) {
            display = INVALIDATE_MSG;
        }
        return display;
    }

    @Override
    public String buildDisplaySession(ChatBean chatBean) {
        String display = buildDisplay(chatBean.getMessageBody());
        if (display == null) {
            display = INVALIDATE_MSG;
        }
        return display;
    }

    @Nullable
    private String buildDisplay(Map<String, Object> msgBody) {
        String title = null;
        if (msgBody != null) {
            List<Map<String, Object>> items = (List<Map<String, Object>>) msgBody.get("items");
            if (items != null && items.size() >= 1) {
                title = (String) items.get(0).get("title");
            }
        }
        return title;
    }

    @Override
    public Map<String, Object> buildSendContent(SimpleMap params) {
        //富文本不能发，跳过
        return new HashMap<>();
    }
}
