package com.ixlaren.memobile.activity;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric calls this before it sets up a test's Application (registered in
 * META-INF/services): the windows the last test left open are laid out no more, so an answer that
 * reaches the last test's app late (the circle's counts on Home) lays none of them out while the
 * new test has no Application yet (a NullPointerException in Robolectric's setup).
 */
public final class LeftWindowsPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        StartFlow.retireLeftWindows();
    }
}
