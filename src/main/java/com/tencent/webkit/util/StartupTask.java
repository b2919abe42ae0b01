/*
 * Runnable that, when no network is available and CoreLoader agrees, loads the core using the held
 * view's context.
 */
package com.tencent.webkit.util;

class StartupTask implements Runnable {

    final WebContextHolder holder;

    StartupTask(WebContextHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (!NetworkChecker.isNetworkAvailable(holder.view.getContext()) &&
                CoreLoader.shouldLoad(holder.view.getContext(), false)) {
            CoreLoader.load(holder.view.getContext());
        }
    }
}
