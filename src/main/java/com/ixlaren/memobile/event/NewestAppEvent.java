/*
 * Result of a newest-version check. It holds either the fetched NewestApp or the Throwable that
 * ended the check, plus whether the check was manual.
 */
package com.ixlaren.memobile.event;

import com.ixlaren.nlb.model.NewestApp;

/**
 * 描述：最新版本事件
 */

public class NewestAppEvent {

    private NewestApp newestApp;
    /**是否是手动检测*/
    private boolean force;

    /**异常*/
    private Throwable throwable;

    public NewestAppEvent(NewestApp newestApp, boolean force) {
        this.newestApp = newestApp;
        this.force = force;
    }

    public NewestAppEvent(boolean force, Throwable throwable) {
        this.force = force;
        this.throwable = throwable;
    }

    public NewestApp getNewestApp() {
        return newestApp;
    }

    public void setNewestApp(NewestApp newestApp) {
        this.newestApp = newestApp;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    /**
     * Success means only that no throwable was recorded. The first constructor leaves it null, so
     * isSuccess is true even when newestApp is null.
     */
    public boolean isSuccess() {
        return throwable==null;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
