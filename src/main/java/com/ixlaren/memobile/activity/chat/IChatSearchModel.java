/*
 * Declares the contract ChatSearchModel fulfils: asynchronous searches of a session's messages by
 * keyword, source id, time category and attachment. Each result list goes to an ActionListener
 * after an optional IMapper converts it.
 */
package com.ixlaren.memobile.activity.chat;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MessageByTime;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;

import java.util.List;

public interface IChatSearchModel extends IBaseModel {

    /**
     * Page size that searchBySourceId passes to MessageService.
     */
    int CHAT_SEARCH_LIMIT = 15;

    /**
     * Keyword。
     */
    <T> void searchByKeyword(String sessionId, String keyword, ActionListener<List<T>> resultListener, IMapper<Message, T> resultMapper);

    /**
     * Tag。
     */
    <T> void searchBySourceId(ActionListener<List<T>> listener, IMapper<Message, T> mapper
            , String sessionId, String sourceId, String fetchDate, boolean fetchType, int... excludeMsgType);

    /**
     * 消息的分类统计。
     */
    <T> void searchByTimeCategory(String sessionId, ActionListener<List<T>> resultListener, IMapper<MessageByTime, T> resultMapper);

    /**
     * 附件消息。
     */
    <T> void searchByAttachment(String sessionId, ActionListener<List<T>> resultListener, IMapper<Message, T> resultMapper,
                                int... excludeMsgType);

}
