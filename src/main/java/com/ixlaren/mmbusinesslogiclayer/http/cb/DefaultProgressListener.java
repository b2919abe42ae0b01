/*
 * No-op ProgressListener built on DefaultActionListener, adding an empty onProgress for subclasses
 * to override as needed.
 */
package com.ixlaren.mmbusinesslogiclayer.http.cb;

import com.ixlaren.api.ProgressListener;

public class DefaultProgressListener<Response> extends DefaultActionListener<Response> implements ProgressListener<Response> {

    @Override
    public void onProgress(long bytesRead, long contentLength) {

    }

}
