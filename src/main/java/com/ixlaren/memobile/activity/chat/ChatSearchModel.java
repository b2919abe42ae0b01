/*
 * Runs message searches for a session through MessageService and hands the results to an
 * ActionListener. Each public method wraps one service query in Observable.fromCallable, converts
 * the rows with mapOrReturn, applies RxSchedulers.io2Main, and subscribes. Success goes to
 * onResponse and any exception from the query or the mapper goes to onFailure. The returned
 * subscriptions are not stored.
 */
package com.ixlaren.memobile.activity.chat;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MessageByTime;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.functions.Action1;
import rx.Observable;

public class ChatSearchModel extends BaseModel implements IChatSearchModel {

    /**
     * Injected with Guice and read only inside the callables, so it must be set before any search
     * method subscribes.
     */
    @Inject
    MessageService messageService;

    @Override
    public <T> void searchByKeyword(final String sessionId, final String keyword, final ActionListener<List<T>> resultListener
            , final IMapper<Message, T> resultMapper) {
        // fromCallable defers the query until subscribe, and turns an exception thrown by
        // messageService into the error callback rather than throwing to the caller.
        Observable.fromCallable(new Callable<List<T>>() {
            @Override
            public List<T> call() throws Exception {
                List<Message> list = messageService.searchByKeyword(sessionId, keyword, false);
                return mapOrReturn(list, resultMapper);
            }
        }).compose(RxSchedulers.<List<T>>io2Main()).subscribe(new Action1<List<T>>() {
            @Override
            public void call(List<T> list) {
                resultListener.onResponse(list);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                resultListener.onFailure(throwable);
            }
        });
    }

    /**
     * A null result becomes an empty list, so listeners receive an empty list rather than null
     * unless the mapper returns null. Without a mapper, the S list is returned through an
     * unchecked cast to List<T>, so the caller's T must then match the element type.
     */
    private <S, T> List<T> mapOrReturn(List<S> list, IMapper<S, T> resultMapper) {
        if (list == null) list = Collections.emptyList();
        return resultMapper != null ? resultMapper.transform(list) : (List<T>) list;
    }

    @Override
    public <T> void searchBySourceId(final ActionListener<List<T>> listener, final IMapper<Message, T> mapper
            , final String sessionId, final String sourceId, final String fetchDate, final boolean fetchType, final int... excludeMsgType) {
        Observable.fromCallable(new Callable<List<T>>() {
            @Override
            public List<T> call() throws Exception {
                // CHAT_SEARCH_LIMIT (15) caps the page size; fetchDate, fetchType and the excluded
                // message types pass through unchanged.
                List<Message> messages = messageService.searchBySourceId(sessionId, sourceId, fetchDate, fetchType, CHAT_SEARCH_LIMIT, excludeMsgType);
                return mapOrReturn(messages, mapper);
            }
        }).compose(RxSchedulers.<List<T>>io2Main()).subscribe(new Action1<List<T>>() {
            @Override
            public void call(List<T> list) {
                listener.onResponse(list);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                listener.onFailure(throwable);
            }
        });
    }

    @Override
    public <T> void searchByTimeCategory(final String sessionId, final ActionListener<List<T>> resultListener
            , final IMapper<MessageByTime, T> resultMapper) {
        Observable.fromCallable(new Callable<List<T>>() {
            @Override
            public List<T> call() throws Exception {
                // Passes a one-day TimeValue to the service along with the session id;
                // MessageByTime rows are mapped through the same mapOrReturn path.
                List<MessageByTime> list = messageService.searchByTimeCategory(sessionId, TimeValue.timeValueDays(1), false);
                return mapOrReturn(list, resultMapper);
            }
        }).compose(RxSchedulers.<List<T>>io2Main()).subscribe(new Action1<List<T>>() {
            @Override
            public void call(List<T> list) {
                resultListener.onResponse(list);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                resultListener.onFailure(throwable);
            }
        });
    }

    @Override
    public <T> void searchByAttachment(final String sessionId, final ActionListener<List<T>> resultListener
            , final IMapper<Message, T> resultMapper, final int... excludeMsgType) {
        Observable.fromCallable(new Callable<List<T>>() {
            @Override
            public List<T> call() throws Exception {
                // excludeMsgType may be empty when the caller passes no types.
                return mapOrReturn(messageService.searchAttachmentMessage(sessionId, false, excludeMsgType), resultMapper);
            }
        }).compose(RxSchedulers.<List<T>>io2Main()).subscribe(new Action1<List<T>>() {
            @Override
            public void call(List<T> list) {
                resultListener.onResponse(list);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                resultListener.onFailure(throwable);
            }
        });
    }
}
