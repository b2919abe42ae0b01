/*
 * Guice module that eagerly binds the traffic stats service to its implementation. Through
 * spawnModules it hands back exactly one further module, which registers request handlers.
 */
package com.ixlaren.global;

import com.google.inject.AbstractModule;
import com.ixlaren.common.inject.SpawnModules;
import com.ixlaren.global.service.TrafficStatsService;
import com.ixlaren.global.service.impl.TrafficStatsServiceImpl;
import com.ixlaren.settings.Settings;

import java.util.Collections;

public class GlobalSupportModule extends AbstractModule implements SpawnModules {

    final Settings settings;

    public GlobalSupportModule(Settings settings) {
        this.settings = settings;
    }

    @Override
    protected void configure() {
        // An eager singleton is built when the injector is created, not on first use, so
        // construction errors surface at startup.
        bind(TrafficStatsService.class).to(TrafficStatsServiceImpl.class).asEagerSingleton();
    }

    @Override
    public Iterable<? extends com.google.inject.Module> spawnModules() {
        return Collections.singleton(new HandlerModule());
    }
}
