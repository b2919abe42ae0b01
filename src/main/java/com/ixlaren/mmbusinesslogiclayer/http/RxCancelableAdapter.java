/*
 * Presents an RxJava Subscription as a Cancelable. The subscription can be supplied later through
 * setSubscription().
 */
package com.ixlaren.mmbusinesslogiclayer.http;

import com.ixlaren.http.Cancelable;

import rx.Subscription;

/**
 * <p>
 * Describe：Rx的取消适配器
 **/
public class RxCancelableAdapter implements Cancelable {
    private Subscription mSubscription;

    public RxCancelableAdapter(Subscription subscription) {
        this.mSubscription = subscription;
    }

    public void setSubscription(Subscription subscription) {
        mSubscription = subscription;
    }

    @Override
    public void cancel() {
        // Before a subscription is attached, cancel() does nothing.
        if (mSubscription != null && !isCanceled()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public boolean isExecuted() {
        // Reports only whether a subscription has been attached.
        return mSubscription != null;
    }

    @Override
    public boolean isCanceled() {
        // Without a subscription this reports not canceled.
        return mSubscription != null && mSubscription.isUnsubscribed();
    }
}
