/*
 * No-op versions of all three callbacks, so a subclass overrides only what it needs.
 */
package com.ixlaren.api;

/**
 * 默认实现了onResponse，onFailure，onProgress的空实现
 */
public class ProgressListenerAdapter<T> implements ProgressListener<T> {
    @Override
    public void onResponse(T response) {

    }

    @Override
    public void onFailure(Throwable e) {

    }

    @Override
    public void onProgress(long bytesCompleted, long contentLength) {

    }
}
