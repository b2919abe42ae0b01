/*
 * Guice module that binds ServerListener as an eager singleton, so it is created as soon as the
 * injector is built.
 */
package com.ixlaren.memobile.event;

import com.google.inject.AbstractModule;
import com.ixlaren.memobile.event.sync.ServerListener;

public class EventModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(ServerListener.class).asEagerSingleton();
    }

}
