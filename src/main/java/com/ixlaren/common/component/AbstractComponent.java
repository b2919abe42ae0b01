/*
 * Base class that keeps the Settings passed at construction and exposes them to subclasses and
 * callers.
 */
package com.ixlaren.common.component;

import com.ixlaren.settings.Settings;

/**
 * 持有全局settings的组件基类
 */
public abstract class AbstractComponent {

    protected final Settings settings;

    public AbstractComponent(Settings settings) {
        this.settings = settings;
    }

    public Settings settings() {
        return settings;
    }
}
