/*
 * Produces session text for real-time call messages from either a live Message or a stored
 * ChatBean. Both feed one buildDisplay with the body, the chat type code, the sender id and the
 * sender name. buildDisplay prefers the body's own ext message, and otherwise builds a sentence
 * from the call kind, the action and who acted. Sending passes the caller's parameters through
 * unchanged.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import com.ixlaren.common.Strings;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.RTCAction;
import com.ixlaren.message.model.RTCMsgBody;
import com.ixlaren.message.model.RTCType;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.Map;

/**
 * 实时通讯
 */

public class RTCParser extends AbstractParser {

    private static final String INVALIDATE = "不支持的实时聊天消息";

    @Override
    public MsgType getMsgType() {
        return MsgType.RTC;
    }

    @Override
    public String buildSessionDisplay(Message message) {
        return buildDisplay(message.getMessage(),message.getType(),message.getSourceId(),message.getSourceName());
    }

    private String buildDisplay(Map<String, Object> bodyContent,String chatType,String sourceId,String sourceName) {
        String content;
        // A null body gives the fixed unsupported text, and so does an RTC type of INVALIDATE.
        if (bodyContent == null) {
            content = INVALIDATE;
        } else {
            boolean onSend = onSend(sourceId);
            RTCMsgBody bodyProto = new RTCMsgBody(bodyContent);
            if (bodyProto.getType() == RTCType.INVALIDATE) {
                content = INVALIDATE;
            }else {
                content = bodyProto.getExtMessage();
                // A sentence is built only when the body carries no ext message of its own.
                if (Strings.isEmpty(content)) {
                    // The actor phrase is wrapped in quotes, and any type other than VIDEO is
                    // treated as voice.
                    String format = "\"%s\"" + (bodyProto.getType() == RTCType.VIDEO ? "视频" : "语音") + "聊天";
                    ChatType type = ChatType.create(chatType);
                    // The actor is "你" when onSend matches the sender and "对方" in one-to-one
                    // chats; otherwise it is the sender's name. For example, a group call request
                    // from N gives "\"N发起了\"语音聊天".
                    String pref = sourceName;
                    if (onSend) {
                        pref = "你";
                    }else if (type == ChatType.USER) {
                        pref = "对方";
                    }
                    if (bodyProto.getAction() == RTCAction.REQUEST) {
                        content = String.format(format, pref + "发起了");
                    } else if (bodyProto.getAction() == RTCAction.ACCEPT) {
                        content = String.format(format, pref + "加入了");
                    } else if (bodyProto.getAction() == RTCAction.REFUSE) {
                        content = String.format(format, pref + "拒接了");
                    } else if (bodyProto.getAction() == RTCAction.HUNG_UP) {
                        content = String.format(format, pref + "挂断了");
                    } else {
                        // Any action other than the four handled above falls back to the
                        // unsupported text.
                        content = INVALIDATE;
                    }
                }
            }
        }
        return content;
    }

    @Override
    public String buildDisplaySession(ChatBean chatBean) {
        return buildDisplay(chatBean.getMessageBody(),chatBean.getChatType().getCode(),chatBean.getUserId(),chatBean.getUserName());
    }

    @Override
    public Map<String, Object> buildSendContent(SimpleMap params) {
        // Returns the params object itself, not a copy.
        return params;
    }

}
