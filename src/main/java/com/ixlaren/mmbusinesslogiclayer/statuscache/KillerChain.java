/*
 * Runs a list of synchronous interceptors that each produce a T. Each gets the context and a chain
 * at the next index, and may return its own value or call nextKiller and return or replace what
 * comes back.
 */
package com.ixlaren.mmbusinesslogiclayer.statuscache;

import android.content.Context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class KillerChain<T> {


    private final String tag;
    private final List<Function2<Context, KillerChain<T> ,T>> interceptors;
    private final int index;

    public KillerChain(@NotNull String tag, @NotNull List<? extends Function2<? super Context, ? super KillerChain<T>,? extends T>> interceptors, int index) {
        Intrinsics.checkParameterIsNotNull(tag,"tag");
        Intrinsics.checkParameterIsNotNull(interceptors,"interceptors");
        this.tag = tag;
        this.interceptors = (List) interceptors;
        this.index = index;
    }

    public final T nextKiller( @NotNull Context context){
        Intrinsics.checkParameterIsNotNull(context,"context");

        // The last interceptor must return a value without delegating, since reaching the list
        // size throws.
        if(this.index >= this.interceptors.size()){
            throw  new IllegalStateException("killer chain  index out of bounds error!");
        }

        // From index 0, interceptor 0 runs with a chain at index 1, and its return value is this
        // call's result.
        return   this.interceptors.get(this.index).invoke(context,new KillerChain<>(this.tag,this.interceptors,this.index+1));
    }
}
