/*
 * Guice module that keeps the given Settings but binds nothing, since configure is empty.
 */
package com.ixlaren.task;

import com.google.inject.AbstractModule;
import com.ixlaren.settings.Settings;

public class TaskModule extends AbstractModule {

    final Settings settings;

    public TaskModule(Settings settings) {
        this.settings = settings;
    }

    @Override
    protected void configure() {
    }
}
