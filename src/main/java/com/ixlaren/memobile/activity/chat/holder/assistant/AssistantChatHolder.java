/*
 * Base for assistant message holders whose item view is an AssistantChatItemView. It keeps that
 * view both as the typed mItemView for subclasses and as the parent view, and sends a long press
 * on its content view to the presenter as a menu request for this row.
 */
package com.ixlaren.memobile.activity.chat.holder.assistant;

import android.view.View;

import com.ixlaren.memobile.activity.chat.holder.BaseChatHolder;
import com.ixlaren.memobile.view.chatitemview.assistant.AssistantChatItemView;

/**
 * 主要作用：消息汇总：消息里面的外部父 View 存在
 */

public abstract class AssistantChatHolder<T extends AssistantChatItemView> extends BaseChatHolder {

    protected T mItemView;

    private AssistantChatItemView mParentView;

    AssistantChatHolder(View parent) {
        super(parent);
        initView();
        initListener();
    }

    private void initView() {
        mParentView = (AssistantChatItemView) getItemView();
        mItemView = (T) getItemView();
    }

    private void initListener() {
        mParentView.getContentView().setOnLongClickListener((v) -> {
            handleInPresenter(iPresenter -> iPresenter.requestLongClickMenu(AssistantChatHolder.this, getAdapterPosition()));
            // Returning true consumes the long press.
            return true;
        });
    }
}
