/*
 * Guice module that binds JimContext as an eager singleton, so its one instance is created when
 * the injector is built.
 */
package com.ixlaren.context;

import com.google.inject.AbstractModule;
import com.ixlaren.settings.Settings;

public class ContextModule extends AbstractModule {
    final Settings settings;

    public ContextModule(Settings settings) {
        this.settings = settings;
    }

    @Override
    protected void configure() {
        this.bind(JimContext.class).asEagerSingleton();
    }
}
