package com.ixlaren.documentviewer;

/**
 * Follows a document task: onWaiting when it is queued, onStart, onProgress, then exactly one of
 * onResult, onException or onCanceled, and always onComplete last.
 */
public interface DocumentCallback<T> {
    void onWaiting();

    void onStart();

    void onProgress(int progress);

    void onResult(T result);

    void onException(DocumentException ex);

    void onCanceled();

    void onComplete();
}
