package com.ixlaren.xrouter.component;

/**
 * Base RunningComponent Interface.
 */
public interface LifecycleComponent {

    /**
     * Get current state.
     */
    Lifecycle.State lifecycleState();

    /**
     * Add some lifecycle callbacks.
     *
     * @param listener Listener
     */
    void addLifecycleListener(LifecycleListener listener);

    /**
     * Remove target callback.
     *
     * @param listener Listener
     */
    void removeLifecycleListener(LifecycleListener listener);

    /**
     * Start component.
     */
    boolean start() throws Throwable;

    /**
     * Stop component.
     */
    boolean stop() throws Throwable;

    /**
     * Release component.
     */
    void close() throws Throwable;
}
