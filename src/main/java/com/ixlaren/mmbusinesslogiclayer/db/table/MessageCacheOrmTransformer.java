/*
 * Converts between the MessageCache model and its MessageCacheOrm row in both directions. Reading
 * back copies the id, description and extras, and fetches the full Message from the injected
 * MessageService by that id. Writing keeps only the id, description and cleaned extras, so the
 * Message body is not stored in the row.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.support.annotation.NonNull;

import com.google.inject.Inject;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MessageCache;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ExtrasCleanHelper;

import java.util.Map;

/**
 * 消息缓存Orm实体转换器
 */
public class MessageCacheOrmTransformer extends AbstractTransformer<MessageCache, MessageCacheOrm> {


    /**
     * Field-injected. untransformed calls it for every row, so it must be injected before any row
     * is read back.
     */
    @Inject
    MessageService messageService;

    @Inject
    public MessageCacheOrmTransformer() {

    }

    @Override
    public MessageCache untransformed(@NonNull MessageCacheOrm srcModel) {
        MessageCache entity = new MessageCache();
        entity.setMsgId(srcModel.getMsgId());
        entity.setCacheDesc(srcModel.getCacheDesc());
        entity.setExtras(srcModel.getExtras());
        // Looks the message up by msgId and stores the service's result on the entity as it comes.
        Message message = messageService.get(srcModel.getMsgId());
        entity.setMessage(message);
        entity.setExtras(srcModel.getExtras());
        return entity;
    }

    @Override
    public MessageCacheOrm transform(@NonNull MessageCache messageCache) {
        MessageCacheOrm entity = new MessageCacheOrm();
        entity.setMsgId(messageCache.getMsgId());
        entity.setCacheDesc(messageCache.getCacheDesc());

        Map<String, Object> extras = messageCache.getExtras();
        // Extras are cleaned against MessageCache.class before the same map reference is set on
        // the row.
        ExtrasCleanHelper.cleanUp(extras,MessageCache.class);
        entity.setExtras(extras);
        return entity;
    }
}
