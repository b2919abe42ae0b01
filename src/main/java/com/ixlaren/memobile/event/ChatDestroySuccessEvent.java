/*
 * Mutable event wrapping the ChatBean whose destroy-message upload succeeded; toString embeds the
 * bean's own string form for logging.
 */
package com.ixlaren.memobile.event;

import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

/**
 * 类描述：销毁消息上传成功事件
 */

public class ChatDestroySuccessEvent {

    private ChatBean chatBean;

    public ChatDestroySuccessEvent(ChatBean chatBean) {
        this.chatBean = chatBean;
    }

    public ChatBean getChatBean() {
        return chatBean;
    }

    public void setChatBean(ChatBean chatBean) {
        this.chatBean = chatBean;
    }

    @Override
    public String toString() {
        return "ChatDestroySuccessEvent{" +
                "chatBean=" + chatBean +
                '}';
    }
}
