/*
 * Abstract Guice module that binds SettingDao as an eager singleton to whichever implementation
 * class a subclass returns.
 */
package com.ixlaren.settings.dao;

import com.google.inject.AbstractModule;
import com.ixlaren.settings.Settings;

public abstract class SettingDaoModule extends AbstractModule {

    final Settings settings;

    public SettingDaoModule(Settings settings) {
        this.settings = settings;
    }

    @Override
    protected void configure() {

        bind(SettingDao.class).to(settingDaoImpl()).asEagerSingleton();
    }

    /**
     * Subclasses choose the concrete SettingDao class here, and configure reads it when the
     * binding is made.
     */
    abstract public Class<? extends SettingDao> settingDaoImpl();
}
