/*
 * No-op DetailProgressListener: start, complete and cancel do nothing, and the inherited response,
 * failure and progress methods are empty too.
 */
package com.ixlaren.mmbusinesslogiclayer.http.cb;

public class DefaultDetailProgressListener<T> extends DefaultProgressListener<T> implements DetailProgressListener<T> {
    @Override
    public void onStart() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onCancel() {

    }
}
