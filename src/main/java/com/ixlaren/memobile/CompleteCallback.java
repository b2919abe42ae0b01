package com.ixlaren.memobile;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, k = 1, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\bf\u0018\0*\u0004\b\0\u0010\u00012\b\u0012\u0004\u0012\u0002H\u00010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016\u00a8\u0006\u0005"}, d2 = {"Lcom/ixlaren/memobile/CompleteCallback;", "T", "Lcom/ixlaren/memobile/CommonCallback;", "onComplete", "", "compsdk_release"})
public interface CompleteCallback<T> extends CommonCallback<T> {

    @Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, k = 3)
    public static final class DefaultImpls {
        public static <T> void onException(CompleteCallback<T> instance, @NotNull Throwable ex) {
            Intrinsics.checkParameterIsNotNull(ex, "ex");
            CommonCallback.DefaultImpls.onException(instance, ex);
        }

        public static <T> void onResult(CompleteCallback<T> instance, T t) {
            CommonCallback.DefaultImpls.onResult(instance, t);
        }

        public static <T> void onComplete(CompleteCallback<T> instance) {
        }
    }

    void onComplete();
}
