/*
 * Guice module for the resource package: binds ResourceDiskAccessService and ResourceService to
 * their implementation classes as eager singletons, so Guice creates one instance of each when the
 * injector is built rather than at first injection.
 */
package com.ixlaren.resource;

import com.google.inject.AbstractModule;
import com.ixlaren.resource.service.ResourceDiskAccessService;
import com.ixlaren.resource.service.ResourceService;
import com.ixlaren.resource.service.impl.ResourceDiskAccessServiceImpl;
import com.ixlaren.resource.service.impl.ResourceServiceImpl;
import com.ixlaren.settings.Settings;

/**
 * Description: 文件传输装配类
 */

public class ResourceModule extends AbstractModule {
    final Settings settings;

    public ResourceModule(Settings settings) {
        this.settings = settings;
    }

    @Override
    protected void configure() {
        bind(ResourceDiskAccessService.class).to(ResourceDiskAccessServiceImpl.class).asEagerSingleton();
        bind(ResourceService.class).to(ResourceServiceImpl.class).asEagerSingleton();
    }
}
