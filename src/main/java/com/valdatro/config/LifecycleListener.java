/*
 * Listener with two no-argument callbacks, onStart and onStop.
 */
package com.valdatro.config;

public interface LifecycleListener {

    void onStart();

    void onStop();
}
