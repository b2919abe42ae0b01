package com.ixlaren.documentviewer;

import android.content.Context;

/**
 * A group of viewers that registers itself with DocumentViewerRepo while started. start is
 * idempotent; stop and close undo it.
 */
public abstract class DocumentViewerComponent {

    private boolean started;

    public final synchronized void start(Context context) {
        if (!started) {
            doStart(context);
            started = true;
        }
    }

    public final synchronized void stop(Context context) {
        if (started) {
            doStop(context);
            started = false;
        }
    }

    public final synchronized void close(Context context) {
        doClose(context);
        started = false;
    }

    public final synchronized boolean isStarted() {
        return started;
    }

    protected void doStart(Context context) {
    }

    protected void doStop(Context context) {
    }

    protected void doClose(Context context) {
    }
}
