/*
 * Passes a value through a list of interceptors that return nothing. Each receives the context,
 * the value and a chain at the next index, and continues by calling nextHealer, possibly with a
 * different value. No result comes back, so later steps learn only what is passed to them.
 */
package com.ixlaren.mmbusinesslogiclayer.statuscache;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final  class HealerChain<T> {
    private final String tag;
    private final List<Function3<Context, T, HealerChain<T> , Unit>> interceptors;
    private final int index;

    public HealerChain(@NotNull String tag, @NotNull List<? extends Function3<? super Context, ? super T, ? super HealerChain<T>, Unit>> interceptors, int index) {
        Intrinsics.checkParameterIsNotNull(tag,"tag");
        Intrinsics.checkParameterIsNotNull(interceptors,"interceptors");
        this.tag = tag;
        this.interceptors = (List) interceptors;
        this.index = index;
    }




    public final void nextHealer(@NotNull Context context,T t){
        Intrinsics.checkParameterIsNotNull(context,"context");
        // The last interceptor must not call nextHealer, because the index then equals the list
        // size and this throws.
        if(this.index >= this.interceptors.size()){
            throw  new IllegalStateException("healer chain  index out of bounds error!");
        }

        List<Function3<Context, T, HealerChain<T> , Unit>> interceptors = this.interceptors;
        // From index 1 of three, interceptor 1 runs and gets a chain at index 2.
        interceptors.get(this.index).invoke(context,t,new HealerChain<>(this.tag,this.interceptors,this.index+1));
    }


}
