/*
 * Adds progress to ActionDelegate: onProgress reaches the main thread the same way responses and
 * failures do.
 */
package com.ixlaren.mmbusinesslogiclayer.http.cb;

import com.ixlaren.api.ProgressListener;

/**
 * 多了进度的代理
 */

public class ProgressDelegate<Response> extends ActionDelegate<Response> implements ProgressListener<Response> {

    public ProgressDelegate(ProgressListener<Response> originListener) {
        super(originListener);
    }

    @Override
    public void onProgress(long bytesRead, long contentLength) {
        // The cast relies on the constructor having stored a ProgressListener as mBase.
        invoke(() -> ((ProgressListener) mBase).onProgress(bytesRead, contentLength));
    }

}
