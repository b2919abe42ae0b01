/*
 * Base for system message rows. The constructor runs initData, initViews and initListener in that
 * order. setContent dispatches to the sender or receiver hook by message direction, and any other
 * direction draws nothing.
 */
package com.ixlaren.memobile.activity.chat.holder.system;

import com.ixlaren.memobile.activity.chat.holder.BaseChatHolder;
import com.ixlaren.memobile.view.chatitemview.system.SystemChatItemView;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

public abstract class SystemChatHolder<T extends SystemChatItemView> extends BaseChatHolder {

    /**
     * A field initializer, so it is assigned after super(itemView) returns but before the init
     * hooks run, and subclasses can use it there.
     */
    protected T mItemView = (T) getItemView();

    SystemChatHolder(T itemView) {
        super(itemView);

        // These hooks run before subclass field initializers, so they can rely only on mItemView
        // and static state.
        initData();
        initViews();
        initListener();
    }

    protected void initViews() {
    }

    protected void initListener() {
    }

    protected void initData() {

    }

    @Override
    public void setContent(ChatBean chat) {
        switch (chat.getMsgDirection()) {
            case SEND:
                setSenderContent(chat);
                break;
            case RECEIVE:
                setReceiverContent(chat);
                break;
        }
    }

    protected abstract void setReceiverContent(ChatBean chat);

    protected abstract void setSenderContent(ChatBean chat);
}
