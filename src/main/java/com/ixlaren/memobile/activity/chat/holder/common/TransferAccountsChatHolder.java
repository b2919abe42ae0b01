/*
 * Shows a transfer message with fixed amount and text strings that do not depend on the message.
 * Received and sent messages differ only in which string goes into which slot.
 */
package com.ixlaren.memobile.activity.chat.holder.common;

import android.content.Context;

import com.ixlaren.memobile.view.chatitemview.common.TransferAccountsChatItemView;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

public class TransferAccountsChatHolder extends CommonChatHolder<TransferAccountsChatItemView> {

    public TransferAccountsChatHolder(Context context) {
        super(new TransferAccountsChatItemView(context));
    }

    @Override
    protected void setReceiveMainContent(ChatBean message) {
        mItemView.setData("￥0.01","转账给你", false);
    }

    @Override
    protected void setSendMainContent(ChatBean message) {
        mItemView.setData("转账给Lina", "￥0.01", false);
    }
}
