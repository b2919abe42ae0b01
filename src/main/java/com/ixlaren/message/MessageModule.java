/*
 * Guice module binding the four message service interfaces to their implementations as eager
 * singletons, so each is constructed when the injector is created rather than on first use.
 * Through SpawnModules it also hands back a HandlerModule to be installed alongside it.
 */
package com.ixlaren.message;

import com.google.inject.AbstractModule;
import com.ixlaren.common.inject.SpawnModules;
import com.ixlaren.message.service.MessageCacheService;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.message.service.SessionService;
import com.ixlaren.message.service.SyncMessageService;
import com.ixlaren.message.service.impl.MessageCacheServiceImpl;
import com.ixlaren.message.service.impl.MessageServiceImpl;
import com.ixlaren.message.service.impl.SessionServiceImpl;
import com.ixlaren.message.service.impl.SyncMessageServiceImpl;
import com.ixlaren.settings.Settings;

import java.util.Arrays;

public class MessageModule extends AbstractModule implements SpawnModules {

    final Settings settings;

    public MessageModule(Settings settings) {
        this.settings = settings;
    }

    @Override
    protected void configure() {
        bind(SessionService.class).to(SessionServiceImpl.class).asEagerSingleton();
        bind(MessageService.class).to(MessageServiceImpl.class).asEagerSingleton();
        bind(MessageCacheService.class).to(MessageCacheServiceImpl.class).asEagerSingleton();
        bind(SyncMessageService.class).to(SyncMessageServiceImpl.class).asEagerSingleton();
    }

    @Override
    public Iterable<? extends com.google.inject.Module> spawnModules() {
        // Returns a new HandlerModule on each call, and its constructor registers the message
        // handlers.
        return Arrays.asList(new HandlerModule());
    }
}
