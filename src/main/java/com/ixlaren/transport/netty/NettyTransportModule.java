/*
 * Guice module that creates NettyTransport eagerly as one singleton and supplies that instance
 * wherever Transport is injected.
 */
package com.ixlaren.transport.netty;

import com.google.inject.AbstractModule;
import com.ixlaren.transport.Transport;

/**
 * 以Netty实现Transport
 */
public class NettyTransportModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(NettyTransport.class).asEagerSingleton();
        bind(Transport.class).to(NettyTransport.class);
    }
}
