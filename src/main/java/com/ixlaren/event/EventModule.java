/*
 * Guice module binding EventManager as an eager singleton, built as soon as the injector is
 * created.
 */
package com.ixlaren.event;

import com.google.inject.AbstractModule;

/**
 * 绑定全局唯一的EventManager
 */
public class EventModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(EventManager.class).asEagerSingleton();
    }
}
