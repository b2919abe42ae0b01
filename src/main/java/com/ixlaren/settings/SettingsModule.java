/*
 * Guice module that binds the Settings object given to its constructor, so every injection of
 * Settings receives that same instance.
 */
package com.ixlaren.settings;

import com.google.inject.AbstractModule;

/**
 * 把jim初始化时传入的settings绑定为全局唯一的Settings
 */
public class SettingsModule extends AbstractModule {

    private final Settings settings;

    public SettingsModule(Settings settings) {
        this.settings = settings;
    }

    @Override
    protected void configure() {
        bind(Settings.class).toInstance(settings);
    }
}
