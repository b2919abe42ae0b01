/*
 * Shows a retracted-message notice by handing the row's text view and the chat to RetractManager,
 * through the sender or receiver method that matches the message direction.
 */
package com.ixlaren.memobile.activity.chat.holder.system;

import android.content.Context;

import com.ixlaren.memobile.activity.chat.manager.RetractManager;
import com.ixlaren.memobile.view.chatitemview.system.RetractChatItemView;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

public class RetractChatHolder extends SystemChatHolder<RetractChatItemView> {


    public RetractChatHolder(Context context) {
        super(new RetractChatItemView(context));
    }

    @Override
    protected void setSenderContent(ChatBean chat) {
        RetractManager.get().showSenderRetract(mItemView.getTextView(), chat);
    }

    @Override
    protected void setReceiverContent(ChatBean chat) {
        RetractManager.get().showReceiverRetract(mItemView.getTextView(), chat);
    }
}
