/*
 * Listener contract that adds start, complete and cancel notices to ProgressListener's response,
 * failure and progress callbacks.
 */
package com.ixlaren.mmbusinesslogiclayer.http.cb;

import com.ixlaren.api.ProgressListener;

/**
 * 比ProgressListener更详细的，带有进度的回调
 */

public interface DetailProgressListener<Response> extends ProgressListener<Response> {

    void onStart();

    void onComplete();

    /**
     * TaskRequestDispatcher calls this for a request that is already cancelled when it is
     * enqueued.
     */
    void onCancel();

}
