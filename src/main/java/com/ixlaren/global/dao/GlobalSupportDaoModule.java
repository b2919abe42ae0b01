/*
 * Abstract Guice module that eagerly binds the traffic log DAO to whichever implementation class a
 * subclass returns.
 */
package com.ixlaren.global.dao;

import com.google.inject.AbstractModule;
import com.ixlaren.settings.Settings;

public abstract class GlobalSupportDaoModule extends AbstractModule {

    final Settings settings;

    public GlobalSupportDaoModule(Settings settings) {
        this.settings = settings;
    }

    @Override
    protected void configure() {
        bind(TrafficLogDao.class).to(trafficLogDaoImpl()).asEagerSingleton();
    }

    /**
     * Read once inside configure, when the binding is made.
     */
    public abstract Class<? extends TrafficLogDao> trafficLogDaoImpl();
}
