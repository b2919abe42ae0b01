package com.ixlaren.memobile;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, k = 1, d1 = {"\0\u001a\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0004\bf\u0018\0*\u0004\b\0\u0010\u00012\u00020\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J\u0015\u0010\u0007\u001a\u00020\u00042\u0006\u0010\b\u001a\u00028\0H\u0016\u00a2\u0006\u0002\u0010\t\u00a8\u0006\n"}, d2 = {"Lcom/ixlaren/memobile/CommonCallback;", "T", "", "onException", "", "ex", "", "onResult", "t", "(Ljava/lang/Object;)V", "compsdk_release"})
public interface CommonCallback<T> {

    @Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, k = 3)
    public static final class DefaultImpls {
        public static <T> void onResult(CommonCallback<T> instance, T t) {
        }

        public static <T> void onException(CommonCallback<T> instance, @NotNull Throwable ex) {
            Intrinsics.checkParameterIsNotNull(ex, "ex");
        }
    }

    void onException(@NotNull Throwable th);

    void onResult(T t);
}
