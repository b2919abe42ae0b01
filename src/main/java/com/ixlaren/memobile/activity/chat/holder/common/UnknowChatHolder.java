/*
 * Shows messages of an unknown type by reusing the text item view with the same fixed "not
 * supported" notice for both received and sent messages.
 */
package com.ixlaren.memobile.activity.chat.holder.common;

import android.content.Context;

import com.ixlaren.memobile.view.chatitemview.common.TextChatItemView;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

/**
 * 未知类型消息
 */
public class UnknowChatHolder extends CommonChatHolder<TextChatItemView> {


    public UnknowChatHolder(Context context) {
        super(new TextChatItemView(context));
    }

    @Override
    protected void setReceiveMainContent(ChatBean message) {
        mItemView.setMessage("暂不支持该消息类型！");
    }

    @Override
    protected void setSendMainContent(ChatBean message) {
        mItemView.setMessage("暂不支持该消息类型！");
    }
}
