/*
 * Passes a message through unchanged, emitting one Holder already marked successful with zero
 * bytes read and zero content length.
 */
package com.ixlaren.memobile.activity.chat.strategy;

import com.ixlaren.message.model.Message;

import rx.Observable;

public class BlankStrategy implements MsgHandleStrategy {

    @Override
    public Observable<Holder> apply(Message message, boolean trace) {
        return Observable.just(new Holder(message, 0, 0, true));
    }
}
