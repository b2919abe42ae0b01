/*
 * Guice module that binds ThreadPool as an eager singleton, so it is built when the injector is
 * created.
 */
package com.ixlaren.threadPool;

import com.google.inject.AbstractModule;

public class ThreadPoolModule extends AbstractModule{
    @Override
    protected void configure() {
        bind(ThreadPool.class).asEagerSingleton();
    }
}
