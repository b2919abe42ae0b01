package com.ixlaren.memobile.activity.chat;

import kotlin.jvm.internal.Intrinsics;

import com.ixlaren.memobile.CompleteCallback;
import com.ixlaren.memobile.speech.RecognizedResult;

import org.jetbrains.annotations.NotNull;

import rx.Subscriber;

/**
 * Feeds speech recognition callbacks into the Rx subscriber that started the recognition.
 */
public final class Recognizer$scheduleAudioRecognizeTask$recognizeTask$2$1$1 implements CompleteCallback<RecognizedResult> {
    final Subscriber $subscriber;

    Recognizer$scheduleAudioRecognizeTask$recognizeTask$2$1$1(Subscriber $captured_local_variable$0) {
        this.$subscriber = $captured_local_variable$0;
    }

    @Override
    public void onResult(@NotNull RecognizedResult t) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        CompleteCallback.DefaultImpls.onResult(this, t);
        // A throw from onNext is turned into onError on the same subscriber, so it does not go
        // back into the speech service's callback.
        try {
            this.$subscriber.onNext(t);
        } catch (Throwable e) {
            onException(e);
        }
    }

    @Override
    public void onComplete() {
        CompleteCallback.DefaultImpls.onComplete(this);
        this.$subscriber.onCompleted();
    }

    @Override
    public void onException(@NotNull Throwable ex) {
        Intrinsics.checkParameterIsNotNull(ex, "ex");
        CompleteCallback.DefaultImpls.onException(this, ex);
        this.$subscriber.onError(ex);
    }
}
