/*
 * Base callback class for lifecycle transitions. Subclasses override only the hooks they need.
 */
package com.ixlaren.common.component;

/**
 * 生命周期回调,默认什么都不做
 */
public abstract class LifecycleListener {

    public void beforeStart() {
    }

    public void afterStart() {
    }

    public void beforeStop() {
    }

    public void afterStop() {
    }

    public void beforeClose() {
    }

    public void afterClose() {
    }
}
