/*
 * Deletes all stored messages and sessions inside an Rx Observable and reports the result through
 * an ActionListener. The listener is reached only through the delegate that getNullableDelegate
 * returns.
 */
package com.ixlaren.memobile.fragment.common;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.memobile.event.ChatRecordsClearedEvent;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.message.service.SessionService;
import com.ixlaren.mmbusinesslogiclayer.http.cb.NullableListener;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;

import java.util.concurrent.Callable;

import rx.functions.Action1;
import rx.Observable;

public class CommonModel extends BaseModel implements CommonContract.ICommonModel{

    @Inject
    MessageService messageService;
    @Inject
    SessionService sessionService;

    @Override
    public void clearAllChatRecords(final ActionListener<Void> listener) {
        final NullableListener<Void> delegate = getNullableDelegate(listener);
        // Messages are cleared before sessions. If either call throws, the remaining step is
        // skipped and the error goes to onFailure instead of onResponse.
        Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                messageService.clearAllMessage();
                sessionService.clearAllSessions();
                return null;
            }
        }).compose(RxSchedulers.<Void>io2Main())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The cleared event is posted before the delegate is notified, so it goes
                        // out whether or not the caller still has a view.
                        EventManager.postEvent(new ChatRecordsClearedEvent(),false);
                        delegate.onResponse(aVoid);
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        delegate.onFailure(throwable);
                    }
                });
    }
}
