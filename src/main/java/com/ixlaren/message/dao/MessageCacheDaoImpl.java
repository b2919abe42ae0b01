/*
 * Implements the MessageCache operations with no storage behind them: create, get, list and update
 * each return null, and delete does nothing.
 */
package com.ixlaren.message.dao;

import com.ixlaren.message.model.MessageCache;

import java.util.List;

public class MessageCacheDaoImpl implements MessageCacheDao {

    @Override
    public MessageCache create(MessageCache model) {
        return null;
    }

    @Override
    public MessageCache get(String id) {
        return null;
    }

    @Override
    public List<MessageCache> list() {
        return null;
    }

    @Override
    public MessageCache update(MessageCache model) {
        return null;
    }

    @Override
    public void delete(String id) {

    }
}
