/*
 * Turns a chat audio message into text. The public overloads take a Message or a ChatBean, pull
 * out its id, type code and body map, and pass them to one private recognize; the ActionListener
 * overloads also wrap the listener and fix stream to false. If the body already holds speech text
 * it is answered at once. Otherwise an Rx chain loads the audio file, hands its path to the routed
 * SpeechService, writes the final text back into the body and stored message, and delivers results
 * on the main scheduler. The returned Cancelable stops that chain.
 */
package com.ixlaren.memobile.activity.chat;

import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.CompleteCallback;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.manager.FileManager;
import com.ixlaren.memobile.speech.RecognizedResult;
import com.ixlaren.memobile.speech.SpeechService;
import com.ixlaren.message.model.AudioMsgBody;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.mmbusinesslogiclayer.http.CancelableSubscription;
import com.ixlaren.mmbusinesslogiclayer.http.RxCancelableAdapter;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DefaultDetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;
import com.ixlaren.xrouter.launcher.XRouter;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public final class Recognizer {

    public static final Recognizer INSTANCE = new Recognizer();

    private Recognizer() {
    }

    @NotNull
    public Cancelable recognize(@NotNull Message msg, @NotNull final ActionListener<String> callback) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        String id = msg.getId();
        Intrinsics.checkExpressionValueIsNotNull(id, "msg.id");
        int msgType = msg.getMsgType();
        Map<String, Object> message = msg.getMessage();
        Intrinsics.checkExpressionValueIsNotNull(message, "msg.message");
        // Passing stream as false means the listener hears only the final part's text, never
        // intermediate parts. Completion has no counterpart on ActionListener, so onComplete below
        // only runs the default implementation.
        return Recognizer.INSTANCE.recognize(id, msgType, message, false, new CompleteCallback<String>() {
            @Override
            public void onComplete() {
                CompleteCallback.DefaultImpls.onComplete(this);
            }

            @Override
            public void onResult(@NotNull String t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                CompleteCallback.DefaultImpls.onResult(this, t);
                callback.onResponse(t);
            }

            @Override
            public void onException(@NotNull Throwable ex) {
                Intrinsics.checkParameterIsNotNull(ex, "ex");
                CompleteCallback.DefaultImpls.onException(this, ex);
                callback.onFailure(ex);
            }
        });

    }

    @NotNull
    public Cancelable recognize(@NotNull ChatBean chatBean, @NotNull final ActionListener<String> callback) {
        Intrinsics.checkParameterIsNotNull(chatBean, "chatBean");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        return Recognizer.INSTANCE.recognize(chatBean, false, new CompleteCallback<String>() {
            @Override
            public void onComplete() {
                CompleteCallback.DefaultImpls.onComplete(this);
            }

            @Override
            public void onResult(@NotNull String t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                CompleteCallback.DefaultImpls.onResult(this, t);
                callback.onResponse(t);
            }

            @Override
            public void onException(@NotNull Throwable ex) {
                Intrinsics.checkParameterIsNotNull(ex, "ex");
                CompleteCallback.DefaultImpls.onException(this, ex);
                callback.onFailure(ex);
            }
        });
    }

    @NotNull
    public Cancelable recognize(@NotNull Message msg, boolean stream, @NotNull CompleteCallback<String> callback) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        String id = msg.getId();
        Intrinsics.checkExpressionValueIsNotNull(id, "msg.id");
        int msgType = msg.getMsgType();
        Map<String, Object> message = msg.getMessage();
        Intrinsics.checkExpressionValueIsNotNull(message, "msg.message");
        // Same path as the ChatBean overload, but keyed by the message id and raw type code.
        return recognize(id, msgType, message, stream, callback);
    }

    @NotNull
    public Cancelable recognize(@NotNull ChatBean chatBean, boolean stream, @NotNull CompleteCallback<String> callback) {
        Intrinsics.checkParameterIsNotNull(chatBean, "chatBean");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        String msgSvrId = chatBean.getMsgSvrId();
        Intrinsics.checkExpressionValueIsNotNull(msgSvrId, "chatBean.msgSvrId");
        MsgType msgMediaType = chatBean.getMsgMediaType();
        Intrinsics.checkExpressionValueIsNotNull(msgMediaType, "chatBean.msgMediaType");
        int keyCode = msgMediaType.getKeyCode();
        SimpleMap messageBody = chatBean.getMessageBody();
        Intrinsics.checkExpressionValueIsNotNull(messageBody, "chatBean.messageBody");
        // A ChatBean is keyed by its server id, and its media type is turned into the same integer
        // key code that the type check below compares.
        return recognize(msgSvrId, keyCode, messageBody, stream, callback);
    }

    private Cancelable recognize(String msgId, int msgType, final Map<String, Object> body, final boolean stream, final CompleteCallback<String> callback) {
        Cancelable recognizeTask;
        // Only the audio key code goes on. Any other type fails at once on the caller's thread
        // with an IllegalArgumentException and gets Cancelable.EMPTY, so there is nothing to
        // cancel.
        if (msgType == MsgType.AUDIO.getKeyCode()) {
            // A non-null speech text here is normally what StoreRecognizedText wrote after an
            // earlier run, so a repeat request skips download and recognition.
            final String recognizedText = new AudioMsgBody(body).getSpeechText();
            if (recognizedText == null) {
                // Only forward intermediate parts when streaming; otherwise wait for the last part
                recognizeTask = Recognizer.INSTANCE.scheduleAudioRecognizeTask(msgId, body, new CompleteCallback<RecognizedResult>() {
                    @Override
                    public void onResult(@NotNull RecognizedResult t) {
                        Intrinsics.checkParameterIsNotNull(t, "t");
                        CompleteCallback.DefaultImpls.onResult(this, t);
                        // With stream true, a result that arrives in three parts reaches the
                        // callback three times. With stream false, only the part flagged as last
                        // is forwarded, so the caller gets one string.
                        if (stream || t.isLastPart()) {
                            callback.onResult(t.asReadableParts());
                        }
                    }

                    @Override
                    public void onException(@NotNull Throwable ex) {
                        Intrinsics.checkParameterIsNotNull(ex, "ex");
                        CompleteCallback.DefaultImpls.onException(this, ex);
                        callback.onException(ex);
                    }

                    @Override
                    public void onComplete() {
                        CompleteCallback.DefaultImpls.onComplete(this);
                        callback.onComplete();
                    }
                });
            } else {
                // This branch delivers synchronously, before recognize returns and on the caller's
                // thread, unlike the scheduled path, which delivers on the main scheduler.
                callback.onResult(recognizedText);
                callback.onComplete();
                recognizeTask = Cancelable.EMPTY;
                Intrinsics.checkExpressionValueIsNotNull(recognizeTask, "Cancelable.EMPTY");
            }
        } else {
            callback.onException(new IllegalArgumentException("暂不支持识别当前消息类型!"));
            recognizeTask = Cancelable.EMPTY;
            Intrinsics.checkExpressionValueIsNotNull(recognizeTask, "Cancelable.EMPTY");
        }
        return recognizeTask;
    }

    private Cancelable scheduleAudioRecognizeTask(final String msgId, final Map<String, Object> body, final CompleteCallback<RecognizedResult> callback) {
        // Nothing here runs until the subscribe at the end of the chain. Because of
        // subscribeOn(io), loadAudio is started from an io thread, not the caller's.
        Subscription recognizeTask = Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public final void call(final Subscriber<? super File> subscriber) {
                // The body is wrapped in a new SimpleMap for the file manager. The first argument
                // is passed as null.
                final Cancelable it = FileManager.get().loadAudio(null, new SimpleMap(body), new DefaultDetailProgressListener<File>() {

                    @Override
                    public void onResponse(@Nullable File response) {
                        super.onResponse(response);
                        // A null or missing file is turned into an IOException through onFailure,
                        // so the chain ends in onError instead of passing a bad path to the
                        // recognizer.
                        if ((response != null && response.exists())) {
                            try {
                                subscriber.onNext(response);
                            } catch (Throwable t) {
                                // If a downstream step throws during onNext, the failure becomes
                                // onError, and the return keeps onCompleted from also being
                                // signalled.
                                onFailure(t);
                                return;
                            }
                            subscriber.onCompleted();
                        } else {
                            onFailure(new IOException("无效的音频文件!"));
                        }
                    }

                    @Override
                    public void onFailure(@Nullable Throwable throwable) {
                        super.onFailure(throwable);
                        subscriber.onError(throwable);
                    }
                });
                // Tying the download's Cancelable to the subscriber lets unsubscribing stop a
                // download that is still running.
                if (it != null) {
                    subscriber.add(new CancelableSubscription(it));
                }
            }
        }).concatMap(new Func1<File, Observable<RecognizedResult>>() {
            @Override
            public final Observable<RecognizedResult> call(final File file) {
                return Observable.create(new Observable.OnSubscribe<RecognizedResult>() {
                    @Override
                    public final void call(Subscriber<? super RecognizedResult> subscriber) {
                        Cancelable cancelable = Recognizer.INSTANCE.speechRecognizer(file.getAbsolutePath(),
                                new SubscriberCallback(subscriber));
                        // Unsubscribing now also cancels the speech service job started just
                        // above.
                        subscriber.add(new CancelableSubscription(cancelable));
                    }
                });
            }
        }).subscribeOn(RxSchedulers.io()).doOnNext(new StoreRecognizedText(msgId, body)).observeOn(RxSchedulers.main()).subscribe(new Action1<RecognizedResult>() {
            @Override
            public final void call(RecognizedResult it) {
                callback.onResult(it);
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable throwable) {
                callback.onException(throwable);
            }
        }, new Action0() {
            @Override
            public final void call() {
                callback.onComplete();
            }
        });
        // The Rx subscription is handed back wrapped as a Cancelable, so callers never deal with
        // Rx types.
        return new RxCancelableAdapter(recognizeTask);
    }

    /**
     * The speech service is looked up on each call. If it is not available, the callback gets an
     * IllegalStateException synchronously and the result is Cancelable.EMPTY. Otherwise the id
     * returned by the service is captured so cancel aborts only that one recognition.
     */
    Cancelable speechRecognizer(String sourcePath, CompleteCallback<RecognizedResult> callback) {
        SpeechService speechService = XRouter.get().navigation(SpeechService.class);
        if (speechService != null) {
            Intrinsics.checkExpressionValueIsNotNull(speechService, "XRouter.get().navigation…ancelable.EMPTY\n        }");
            final SpeechService finalSpeechService = speechService;
            final String recognizedId = finalSpeechService.recognize(sourcePath, callback);
            return new Cancelable() {

                @Override
                public void cancel() {
                    finalSpeechService.cancelRecognize(recognizedId);
                }
            };
        } else {
            callback.onException(new IllegalStateException("该功能暂未开启!"));
            Cancelable cancelable = Cancelable.EMPTY;
            Intrinsics.checkExpressionValueIsNotNull(cancelable, "Cancelable.EMPTY");
            return cancelable;
        }
    }

    /**
     * Bridges speech service callbacks into the Rx subscriber of the inner Observable, so results,
     * errors and completion take part in the surrounding chain and its unsubscription.
     */
    private static final class SubscriberCallback implements CompleteCallback<RecognizedResult> {
        final Subscriber subscriber;

        SubscriberCallback(Subscriber subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void onResult(@NotNull RecognizedResult t) {
            Intrinsics.checkParameterIsNotNull(t, "t");
            CompleteCallback.DefaultImpls.onResult(this, t);
            try {
                // A throw from downstream onNext is turned into onError on the same subscriber,
                // rather than being thrown back into the speech service.
                this.subscriber.onNext(t);
            } catch (Throwable e) {
                onException(e);
            }
        }

        @Override
        public void onComplete() {
            CompleteCallback.DefaultImpls.onComplete(this);
            this.subscriber.onCompleted();
        }

        @Override
        public void onException(@NotNull Throwable ex) {
            Intrinsics.checkParameterIsNotNull(ex, "ex");
            CompleteCallback.DefaultImpls.onException(this, ex);
            this.subscriber.onError(ex);
        }
    }

    /**
     * Keeps the text of a finished recognition: the last part's readable text is written into the
     * audio body as its speech text, and into the stored message, so a later recognize of the same
     * message answers from the body without loading the audio again. Earlier parts change nothing.
     */
    private static final class StoreRecognizedText implements Action1<RecognizedResult> {
        /**
         * The id is used to look the message up again through MessageService. The body is the same
         * map given to recognize, and it is changed in place.
         */
        final String msgId;
        final Map<String, Object> body;

        StoreRecognizedText(String msgId, Map<String, Object> body) {
            this.msgId = msgId;
            this.body = body;
        }

        @Override
        public void call(RecognizedResult result) {
            // Intermediate parts return here, so the stored speech text is only ever a complete
            // result.
            if (!result.isLastPart()) {
                return;
            }
            // The new body is built from the current one, with only the speech text replaced by
            // the last part's readable text.
            AudioMsgBody audio = new AudioMsgBody(this.body).newBuilder()
                    .speechText(result.asReadableParts())
                    .build();
            Map<String, Object> values = audio.fieldValues();
            // putAll copies every field value of the rebuilt body, overwriting matching keys in
            // the caller's map, so the cached-text check in recognize sees the text on the next
            // call.
            this.body.putAll(values);

            MessageService messageService = CoreApplication.getInstance().getJimInstance(MessageService.class);
            // With no MessageService or no message for this id, only the in-memory body is updated
            // and nothing is persisted.
            Message message = messageService == null ? null : messageService.get(this.msgId);
            if (message != null) {
                Map<String, Object> stored = message.getMessage();
                // The same field values are merged into the stored message's map, and update is
                // called only when that map exists.
                if (stored != null) {
                    stored.putAll(values);
                    messageService.update(message);
                }
            }
        }
    }
}
