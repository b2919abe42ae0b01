/*
 * Guice module for the circle feature that binds its service and contributes HandlerModule as a
 * child module.
 */
package com.ixlaren.circle;

import com.google.inject.AbstractModule;
import com.ixlaren.circle.service.CircleService;
import com.ixlaren.circle.service.impl.CircleServiceImpl;
import com.ixlaren.common.inject.SpawnModules;
import com.ixlaren.settings.Settings;

import java.util.Arrays;

/***
 * 朋友圈 Module
 *
 */
public class CircleModule extends AbstractModule implements SpawnModules {
    final Settings settings;

    public CircleModule(Settings settings) {
        this.settings = settings;
    }

    @Override
    protected void configure() {
        // As an eager singleton, CircleServiceImpl is built when the injector is created rather
        // than on first injection, and one instance is shared by every injection point.
        bind(CircleService.class).to(CircleServiceImpl.class).asEagerSingleton();

    }

    @Override
    public Iterable<? extends com.google.inject.Module> spawnModules() {
        // Each call builds a new HandlerModule, whose constructor registers the handlers.
        return Arrays.asList(new HandlerModule());
    }

}
