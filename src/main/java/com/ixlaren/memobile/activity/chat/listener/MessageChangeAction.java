package com.ixlaren.memobile.activity.chat.listener;

import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

/**
 * 在消息列表中找到的消息上就地执行的修改，之后该条目被刷新。
 */
public interface MessageChangeAction {

    void changeMessage(ChatBean message);
}
