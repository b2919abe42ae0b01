/*
 * Guice module that binds the real-time connection service to its implementation and spawns a
 * HandlerModule, so the "status" message handler is registered together with the service.
 */
package com.ixlaren.rtconn;

import com.google.inject.AbstractModule;
import com.ixlaren.common.inject.SpawnModules;
import com.ixlaren.rtconn.service.RealTimeConnService;
import com.ixlaren.rtconn.service.impl.RealTimeConnServiceImpl;
import com.ixlaren.settings.Settings;

import java.util.Collections;

public class RealTimeConnModule extends AbstractModule implements SpawnModules {

    final Settings settings;

    public RealTimeConnModule(Settings settings) {
        this.settings = settings;
    }

    @Override
    protected void configure() {

        // As an eager singleton, the implementation is built when the injector is created, not on
        // first lookup.
        bind(RealTimeConnService.class).to(RealTimeConnServiceImpl.class).asEagerSingleton();
    }

    @Override
    public Iterable<? extends com.google.inject.Module> spawnModules() {

        return Collections.singleton(new HandlerModule());
    }
}
