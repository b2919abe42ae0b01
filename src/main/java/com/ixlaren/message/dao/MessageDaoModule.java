/*
 * Guice base module that binds the three message DAO interfaces as eager singletons to whichever
 * classes a subclass returns from the three abstract methods, so each storage backend chooses its
 * own implementations.
 */
package com.ixlaren.message.dao;

import com.google.inject.AbstractModule;
import com.ixlaren.settings.Settings;

public abstract class MessageDaoModule extends AbstractModule {
    final Settings settings;

    public MessageDaoModule(Settings settings) {
        this.settings = settings;
    }

    @Override
    protected void configure() {
        bind(SessionDao.class).to(sessionDaoImpl()).asEagerSingleton();
        bind(MessageDao.class).to(messageDaoImpl()).asEagerSingleton();
        bind(MessageCacheDao.class).to(messageCacheDaoImpl()).asEagerSingleton();
    }

    /**
     * Called from configure; Guice must be able to construct the returned class.
     */
    public abstract Class<? extends MessageCacheDao> messageCacheDaoImpl();

    public abstract Class<? extends MessageDao> messageDaoImpl();

    public abstract Class<? extends SessionDao> sessionDaoImpl();
}
