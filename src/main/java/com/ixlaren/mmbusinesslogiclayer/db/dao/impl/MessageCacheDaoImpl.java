/*
 * Binds the MessageCache model to the MessageCacheOrm table with String keys and adds no queries
 * of its own, so every MessageCacheDao operation comes from AbstractOperateDao, using the DAO and
 * transformer supplied here.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao.impl;

import android.support.annotation.Nullable;

import com.google.inject.Inject;
import com.ixlaren.message.dao.MessageCacheDao;
import com.ixlaren.message.model.MessageCache;
import com.ixlaren.mmbusinesslogiclayer.db.dao.AbstractOperateDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoSession;
import com.ixlaren.mmbusinesslogiclayer.db.table.MessageCacheOrm;
import com.ixlaren.mmbusinesslogiclayer.db.table.MessageCacheOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.MessageCacheOrmTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ITransformer;

/**
 * Description:消息缓存数据管理实现类
 * <br/>============================================================<br/>
 */
public class MessageCacheDaoImpl extends AbstractOperateDao<MessageCache, MessageCacheOrm, String, MessageCacheOrmDao> implements MessageCacheDao
{
    /**
     * Filled in by Guice field injection, so getTransformer returns null on an instance that the
     * injector has not populated.
     */
    @Inject
    MessageCacheOrmTransformer mTransformer;

    @Override
    protected ITransformer<MessageCache, MessageCacheOrm> getTransformer() {
        return mTransformer;
    }

    @Nullable
    @Override
    protected MessageCacheOrmDao getOperateDao(DaoSession session) {
        return session.getMessageCacheOrmDao();
    }
}
