/*
 * Shows a system tip row whose text is the bizTips string of the message body. Sent and received
 * messages look the same, since both direction hooks call setMessage.
 */
package com.ixlaren.memobile.activity.chat.holder.system;

import android.content.Context;

import com.ixlaren.memobile.view.chatitemview.system.TipsChatItemView;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

public class BizTipsChatHolder extends SystemChatHolder<TipsChatItemView> {


    public BizTipsChatHolder(Context context) {
        super(new TipsChatItemView(context));
    }

    @Override
    protected void setSenderContent(ChatBean chat) {
        setMessage(chat);
    }

    @Override
    protected void setReceiverContent(ChatBean chat) {
        setMessage(chat);
    }

    private void setMessage(ChatBean chat) {
        String tips = chat.getMessageBody().getString("bizTips");
        mItemView.setContent(tips);
    }
}
