/*
 * Runs a list of asynchronous interceptors in order, each getting a context, a chain set to the
 * next position, and a listener. An interceptor continues by calling nextKiller on the chain it
 * received, or ends the run by answering the listener itself. Every step builds a new chain with
 * index plus one over the same list and tag. The Cancelable it returns is whatever the invoked
 * interceptor returns.
 */
package com.ixlaren.mmbusinesslogiclayer.statuscache;

import android.content.Context;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final  class AsyncKillerChain<T > {



    @NotNull
    public final String getTag() {
        return tag;
    }

    /**
     * Handed unchanged to every successor chain and read only through getTag.
     */
    private final String tag;
    private final List<Function3<Context, AsyncKillerChain<T>, ActionListener<T> ,Cancelable >> interceptors;
    private final int index;


    public AsyncKillerChain(@NotNull String tag, @NotNull List<? extends Function3<? super Context, ? super AsyncKillerChain<T>, ? super ActionListener<T>, ? extends Cancelable>> interceptors, int index) {
        Intrinsics.checkParameterIsNotNull(tag,"tag");
        Intrinsics.checkParameterIsNotNull(interceptors,"interceptors");
        this.tag = tag;
        this.interceptors =  (List) interceptors;
        this.index = index;
    }

    @NotNull
    public final Cancelable nextKiller(@NotNull final Context context, @NotNull final ActionListener<T> callback){
        Intrinsics.checkParameterIsNotNull(context,"context");
        Intrinsics.checkParameterIsNotNull(callback,"callback");

        // With two interceptors, index 2 means the last one called nextKiller, so the last
        // interceptor must answer the listener instead.
        if(this.index >= this.interceptors.size()){
            throw  new IllegalStateException("async killer chain  index out of bounds error!");
        }


        // From index 0, interceptor 0 gets a chain at index 1, and the wrapper listener forwards
        // each response or failure to the caller's callback.
        return   this.interceptors.get(this.index).invoke(context,new AsyncKillerChain<>(this.tag,this.interceptors,this.index+1),new ActionListener<T>() {
            @Override
            public void onResponse(T response) {
                callback.onResponse(response);
            }

            @Override
            public void onFailure(@Nullable Throwable ex) {
                callback.onFailure(ex);
            }
        });
    }


}
