/*
 * Presents a Cancelable as an RxJava Subscription, so unsubscribing cancels the underlying task.
 */
package com.ixlaren.mmbusinesslogiclayer.http;

import com.ixlaren.http.Cancelable;

import rx.Subscription;

public class CancelableSubscription implements Subscription {
    private Cancelable cancelable;

    public CancelableSubscription(Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void unsubscribe() {
        // Skips the cancel when there is nothing to cancel or it is already canceled.
        if (cancelable != null && !cancelable.isCanceled()) {
            cancelable.cancel();
        }
    }

    @Override
    public boolean isUnsubscribed() {
        // A null cancelable counts as already unsubscribed.
        return cancelable == null || cancelable.isCanceled();
    }
}
