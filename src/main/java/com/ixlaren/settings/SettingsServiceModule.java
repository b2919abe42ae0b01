/*
 * Guice module that binds SettingService to SettingServiceImpl and creates TransportListener
 * eagerly, so both exist as soon as the injector is built.
 */
package com.ixlaren.settings;

import com.google.inject.AbstractModule;
import com.ixlaren.settings.service.SettingService;
import com.ixlaren.settings.service.impl.SettingServiceImpl;

public class SettingsServiceModule extends AbstractModule {

    final Settings settings;

    public SettingsServiceModule(Settings settings) {
        this.settings = settings;
    }

    @Override
    protected void configure() {

        bind(SettingService.class).to(SettingServiceImpl.class).asEagerSingleton();
        // Bound to its own class, since TransportListener is used directly and not behind an
        // interface.
        bind(TransportListener.class).asEagerSingleton();

    }
}
