/*
 * Implements MessageCacheService by passing each call unchanged to an injected MessageCacheDao, so
 * results and exceptions are the DAO's.
 */
package com.ixlaren.message.service.impl;

import com.google.inject.Inject;
import com.ixlaren.message.dao.MessageCacheDao;
import com.ixlaren.message.model.MessageCache;
import com.ixlaren.message.service.MessageCacheService;

import java.util.List;

public class MessageCacheServiceImpl implements MessageCacheService {

    /**
     * Set by Guice field injection, so it stays null if the class is built with new outside the
     * injector.
     */
    @Inject
    MessageCacheDao cacheDao;


    @Override
    public MessageCache create(MessageCache item) {
        return this.cacheDao.create(item);
    }

    @Override
    public MessageCache update(MessageCache item) {
        return this.cacheDao.update(item);
    }

    @Override
    public MessageCache get(String id) {
        return this.cacheDao.get(id);
    }

    @Override
    public void delete(String id) {
        this.cacheDao.delete(id);
    }

    @Override
    public List<MessageCache> loadCache() {
        return this.cacheDao.list();
    }
}
