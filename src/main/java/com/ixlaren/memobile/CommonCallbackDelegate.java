package com.ixlaren.memobile;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, k = 1, d1 = {"\0\u001c\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0004\u0018\0*\u0004\b\0\u0010\u00012\b\u0012\u0004\u0012\u0002H\u00010\u0002B\u0013\u0012\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00028\u00000\u0002\u00a2\u0006\u0002\u0010\u0004J\u0011\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0096\u0001J\u0016\u0010\u000b\u001a\u00020\b2\u0006\u0010\f\u001a\u00028\0H\u0096\u0001\u00a2\u0006\u0002\u0010\rR\u0017\u0010\u0003\u001a\b\u0012\u0004\u0012\u00028\u00000\u0002\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u000e"}, d2 = {"Lcom/ixlaren/memobile/CommonCallbackDelegate;", "T", "Lcom/ixlaren/memobile/CommonCallback;", "delegate", "(Lcom/ixlaren/memobile/CommonCallback;)V", "getDelegate", "()Lcom/ixlaren/memobile/CommonCallback;", "onException", "", "ex", "", "onResult", "t", "(Ljava/lang/Object;)V", "compsdk_release"})
public final class CommonCallbackDelegate<T> implements CommonCallback<T> {
    @NotNull
    private final CommonCallback<T> delegate;

    public CommonCallbackDelegate(@NotNull CommonCallback<T> delegate) {
        Intrinsics.checkParameterIsNotNull(delegate, "delegate");
        this.delegate = delegate;
    }

    @NotNull
    public final CommonCallback<T> getDelegate() {
        return this.delegate;
    }

    @Override
    public void onException(@NotNull Throwable ex) {
        Intrinsics.checkParameterIsNotNull(ex, "ex");
        this.delegate.onException(ex);
    }

    @Override
    public void onResult(T t) {
        this.delegate.onResult(t);
    }
}
