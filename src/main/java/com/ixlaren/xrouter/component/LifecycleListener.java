package com.ixlaren.xrouter.component;

/**
 * Lifecycle callback listener.
 */
public interface LifecycleListener {

    /**
     * Called before the component starts.
     */
    void beforeStart();

    /**
     * Each remaining callback brackets the start, stop or close step its name gives.
     */
    void afterStart();

    void beforeStop();

    void afterStop();

    void beforeClose();

    void afterClose();
}
