/*
 * Guice module that also spawns NettyTransportModule. It binds TransportService and HttpClient as
 * eager singletons, so both are built when the injector is created.
 */
package com.ixlaren.transport;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.ixlaren.common.inject.SpawnModules;
import com.ixlaren.http.HttpClient;
import com.ixlaren.transport.netty.NettyTransportModule;

import java.util.Collections;

public class TransportModule extends AbstractModule implements SpawnModules{

    @Override
    public Iterable<? extends Module> spawnModules() {
        return Collections.singleton(new NettyTransportModule());
    }

    @Override
    protected void configure() {
        bind(TransportService.class).asEagerSingleton();
        bind(HttpClient.class).asEagerSingleton();
    }
}
