/*
 * Mutable event wrapping the ChatBean of a successful group share, with a toString that includes
 * the bean for logging.
 */
package com.ixlaren.memobile.event;

import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

/**
 * 类描述：群分享成功
 */

public class GroupShareSuccessEvent {

    private ChatBean chatBean;

    public GroupShareSuccessEvent(ChatBean chatBean) {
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
        return "GroupShareSuccessEvent{" +
                "chatBean=" + chatBean +
                '}';
    }
}
