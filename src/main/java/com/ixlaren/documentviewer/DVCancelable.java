package com.ixlaren.documentviewer;

/**
 * A running document task that can be cancelled.
 */
public interface DVCancelable {
    boolean isCanceled();

    void cancel();
}
