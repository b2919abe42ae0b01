/*
 * Guice module for this feature: configure binds NLBService to NLBServiceImpl as an eager
 * singleton, and spawnModules supplies a HandlerModule so the "newest" handler is registered
 * alongside it.
 */
package com.ixlaren.nlb;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.ixlaren.common.inject.SpawnModules;
import com.ixlaren.nlb.service.NLBService;
import com.ixlaren.nlb.service.impl.NLBServiceImpl;
import com.ixlaren.settings.Settings;

import java.util.Arrays;

/**
 * <p/> 负责处理服务器的负反向代理
 */
public class NLBModule extends AbstractModule implements SpawnModules {
    /**
     * Kept from construction, but neither configure nor spawnModules reads it.
     */
    final Settings settings;

    public NLBModule(Settings settings) {
        this.settings = settings;
    }

    @Override
    protected void configure() {
        // 绑定服务  用于快速获取资源服务器、消息服务器地址
        bind(NLBService.class).to(NLBServiceImpl.class).asEagerSingleton();
    }

    @Override
    public Iterable<? extends Module> spawnModules() {
        return Arrays.asList(new HandlerModule());
    }
}
