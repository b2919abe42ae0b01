/*
 * Renders a system row reporting an audio or video call event. The message body is wrapped in
 * RTCMsgBody: its type picks the icon, and its action and type descriptions form the text.
 * Direction decides which side the icon sits on, left for received and right for sent. It also
 * decides whether the text opens with who acted.
 */
package com.ixlaren.memobile.activity.chat.holder.system;

import android.content.Context;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.chatitemview.system.MediaChatNotificationItemView;
import com.ixlaren.message.model.RTCAction;
import com.ixlaren.message.model.RTCMsgBody;
import com.ixlaren.message.model.RTCType;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

public class MediaChatNotificationHolder extends SystemChatHolder<MediaChatNotificationItemView> {

    public MediaChatNotificationHolder(Context context) {
        super(new MediaChatNotificationItemView(context));
    }

    @Override
    protected void setSenderContent(ChatBean chat) {
        setMediaChatTips(chat, false);
    }

    @Override
    protected void setReceiverContent(ChatBean chat) {
        setMediaChatTips(chat, true);
    }

    private void setMediaChatTips(ChatBean chat, boolean isReceive) {
        RTCMsgBody rtcMsgBody = new RTCMsgBody(chat.getMessageBody());
        RTCType rtcType = rtcMsgBody.getType();

        setMediaIcon(rtcType, isReceive);
        setMediaTips(rtcMsgBody.getAction(), rtcType, chat, isReceive);
    }

    /**
     * 设置媒体消息图示
     * @param rtcType 音视频类型
     * @param isReceive 是否接收到的消息
     */
    private void setMediaIcon(RTCType rtcType, boolean isReceive) {
        // Any RTCType other than AUDIO or VIDEO leaves iconId at 0, so 0 is passed for both sides.
        int iconId = 0;
        switch (rtcType) {
            case AUDIO:
                iconId = R.drawable.icon_voice_chat;
                break;
            case VIDEO:
                iconId = R.drawable.icon_video_chat;
                break;
        }

        // Only one side gets the icon; the other stays 0.
        int leftDrawableId = 0, rightDrawableId = 0;

        if (isReceive) {
            leftDrawableId = iconId;
        } else {
            rightDrawableId = iconId;
        }

        mItemView.setMediaChatIcon(leftDrawableId, rightDrawableId);
    }

    private void setMediaTips(RTCAction rtcAction, RTCType rtcType, ChatBean chat, boolean isReceive) {
        StringBuilder builder = new StringBuilder();
        // Only received messages get a prefix. In a group chat it is the sender's user name in
        // corner brackets; otherwise it is a fixed word for the other party. Sent messages start
        // directly with the connector.
        if (isReceive) {
            if (ChatType.GROUP.equals(chat.getChatType())) {
                builder.append("「").append(chat.getUserName()).append("」");
            } else {
                builder.append("对方");
            }
        }
        // The text reads prefix, connector, action description, type description, chat suffix.
        // Example: a group message from user U with action text X and type text Y gives 「U」, the
        // connector, X, Y and the suffix.
        builder
                .append("已")
                .append(rtcAction.getDesc())
                .append(rtcType.getDesc())
                .append("聊天");

        mItemView.setMediaChatTips(builder.toString());
    }
}
