/*
 * Shows a temporary tip row by copying the tempTips string of the message body into the
 * TempTipsChatItemView. Sent and received messages render identically, since both hooks call
 * setTempTips.
 */
package com.ixlaren.memobile.activity.chat.holder.system;

import android.content.Context;

import com.ixlaren.memobile.view.chatitemview.system.TempTipsChatItemView;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

public class TempTipsChatHolder extends SystemChatHolder<TempTipsChatItemView> {


    public TempTipsChatHolder(Context context) {
        super(new TempTipsChatItemView(context));
    }

    @Override
    protected void setSenderContent(ChatBean chat) {
        setTempTips(chat);
    }

    @Override
    protected void setReceiverContent(ChatBean chat) {
        setTempTips(chat);
    }

    private void setTempTips(ChatBean chat) {
        String tempTips = chat.getMessageBody().getString("tempTips");
        mItemView.setTempTips(tempTips);
    }
}
