/*
 * An ActionListener that forwards each onResponse and onFailure call to a wrapped CallbackBridge.
 * It hands the bridge a Function1 that calls the same method, with the same argument, on whichever
 * ActionListener the bridge supplies. CallbackBridge decides when that function runs and on which
 * listeners.
 */
package com.ixlaren.memobile.task;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.CallbackBridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ActionCallbackBridge<T> implements ActionListener<T> {
    @NotNull
    private final CallbackBridge<ActionListener<T>> callbackBridge;

    @NotNull
    public final CallbackBridge<ActionListener<T>> getCallbackBridge() {
        return this.callbackBridge;
    }

    @Override
    public void onResponse(final T response) {
        this.callbackBridge.callback(new Function1() {

            // Function1 takes and returns Object, so this method casts its argument to the typed
            // overload below and returns Unit.INSTANCE as Kotlin's no-value result.
            @Override
            public Object invoke(Object o) {
                invoke((ActionListener) o);
                return Unit.INSTANCE;
            }

            public final void invoke(@NotNull ActionListener listener) {
                listener.onResponse(response);
            }
        });
    }

    @Override
    public void onFailure(@Nullable final Throwable e) {
        this.callbackBridge.callback(new Function1() {

            // Same cast-and-return-Unit pattern as in onResponse, here forwarding the possibly
            // null failure.
            @Override
            public Object invoke(Object o) {
                invoke((ActionListener) o);
                return Unit.INSTANCE;
            }

            public final void invoke(@NotNull ActionListener listener) {
                listener.onFailure(e);
            }
        });
    }

    public ActionCallbackBridge(@NotNull CallbackBridge<ActionListener<T>> callbackBridge) {
        super();
        this.callbackBridge = callbackBridge;
    }

}
