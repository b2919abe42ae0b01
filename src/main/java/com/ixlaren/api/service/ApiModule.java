/*
 * Guice module that builds ApiService and HandlerService as eager singletons when the injector is
 * created.
 */
package com.ixlaren.api.service;

import com.google.inject.AbstractModule;

public class ApiModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(ApiService.class).asEagerSingleton();
        bind(HandlerService.class).asEagerSingleton();
    }
}
