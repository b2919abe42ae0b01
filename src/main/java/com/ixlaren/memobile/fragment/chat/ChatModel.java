/*
 * Clears all stored chat messages and sessions on a background thread and reports the outcome to a
 * listener on the main thread. clearAllChatRecords wraps the two service calls in a Callable and
 * runs it through RxSchedulers.io2Main. On success it posts a ChatRecordsClearedEvent and then
 * calls the listener's onResponse. Any exception thrown goes to onFailure instead.
 */
package com.ixlaren.memobile.fragment.chat;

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

import rx.Observable;
import rx.functions.Action1;

/**
 * 聊天设置
 */
public class ChatModel extends BaseModel implements ChatContract.IChatModel {


    /**
     * Both services must be injected before clearAllChatRecords runs, because the callable uses
     * each of them.
     */
    @Inject
    MessageService messageService;

    @Inject
    SessionService sessionService;


    @Override
    public void clearAllChatRecords(ActionListener<Void> actionListener) {
        final NullableListener<Void> delegate = getNullableDelegate(actionListener);
        Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Messages are cleared before sessions. If clearing messages throws, the session
                // call is skipped and the error reaches onFailure.
                messageService.clearAllMessage();
                sessionService.clearAllSessions();
                return null;
            }
        };
        Observable
                .fromCallable(callable)
                .compose(RxSchedulers.<Void>io2Main())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        //事件总线，清除聊天记录
                        EventManager.postEvent(new ChatRecordsClearedEvent(),false);
                        delegate.onResponse(aVoid);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        delegate.onFailure(throwable);
                    }
                });
    }
}
