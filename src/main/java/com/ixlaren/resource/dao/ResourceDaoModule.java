/*
 * Abstract Guice module that binds FileRecvDao and IdMappingDao as eager singletons; a concrete
 * subclass chooses each implementation class through the two abstract methods, which configure
 * calls while the injector is being built.
 */
package com.ixlaren.resource.dao;

import com.google.inject.AbstractModule;
import com.ixlaren.settings.Settings;

public abstract class ResourceDaoModule extends AbstractModule {

    final Settings settings;

    public ResourceDaoModule(Settings settings) {
        this.settings = settings;
    }

    @Override
    protected void configure() {
        bind(FileRecvDao.class).to(fileRecvDaoImpl()).asEagerSingleton();
        bind(IdMappingDao.class).to(idMappingDaoImpl()).asEagerSingleton();
    }

    public abstract Class<? extends FileRecvDao> fileRecvDaoImpl();

    public abstract Class<? extends IdMappingDao> idMappingDaoImpl();

}
