/*
 * Declares one asynchronous call that loads roam chat history as ChatBean lists through an
 * ActionListener.
 */
package com.ixlaren.memobile.activity.chat;

import com.ixlaren.api.ActionListener;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.List;

public interface IRoamModel {

    void loadRoamingData(String chatId, String fromMessageId, String toMessageId
            , int fetchSize, boolean pageModel, ActionListener<List<ChatBean>> listener);
}
