/*
 * Subscriber that ignores emitted items and completion and only logs errors, for subscriptions
 * whose results are not needed.
 */
package com.ixlaren.persistencelayer.http.rx;

import com.ixlaren.memobile.utils.log.VLogger;

import rx.Subscriber;

/**
 *
 * <b>概要说明：</b>默认的空实现，出错时只记录日志
 */
public class DefaultSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        VLogger.e("DefaultSubscriber出错啦！" ,e);
    }

    @Override
    public void onNext(T o) {

    }
}
