package com.ixlaren.memobile;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, k = 1, d1 = {"\u00004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0011\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0016\u0018\0*\u0004\b\0\u0010\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J!\u0010\b\u001a\u00020\t2\u0012\u0010\n\u001a\n\u0012\u0006\b\u0001\u0012\u00028\u00000\u000b\"\u00028\0H\u0016\u00a2\u0006\u0002\u0010\fJ!\u0010\r\u001a\u00020\t2\u0012\u0010\n\u001a\n\u0012\u0006\b\u0001\u0012\u00028\u00000\u000b\"\u00028\0H\u0016\u00a2\u0006\u0002\u0010\fJ\u0015\u0010\u000e\u001a\u00020\t2\u0006\u0010\u000f\u001a\u00028\0H\u0016\u00a2\u0006\u0002\u0010\u0010J!\u0010\u0011\u001a\u00020\t2\u0017\u0010\u0012\u001a\u0013\u0012\u0004\u0012\u00028\0\u0012\u0004\u0012\u00020\t0\u0013\u00a2\u0006\u0002\b\u0014H\u0016J\b\u0010\u0015\u001a\u00020\tH\u0016J!\u0010\u0015\u001a\u00020\t2\u0017\u0010\u0012\u001a\u0013\u0012\u0004\u0012\u00028\0\u0012\u0004\u0012\u00020\t0\u0013\u00a2\u0006\u0002\b\u0014H\u0016J\u0015\u0010\u0016\u001a\u00020\t2\u0006\u0010\u000f\u001a\u00028\0H\u0016\u00a2\u0006\u0002\u0010\u0010R\u0014\u0010\u0004\u001a\b\u0012\u0004\u0012\u00028\u00000\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017"}, d2 = {"Lcom/ixlaren/memobile/CallbackBridge;", "T", "", "()V", "mCallbacks", "Ljava/util/concurrent/CopyOnWriteArrayList;", "mLock", "Ljava/lang/Object;", "addCallback", "", "cbs", "", "([Ljava/lang/Object;)V", "addCallbackIfNotExist", "addFirst", "cb", "(Ljava/lang/Object;)V", "callback", "methods", "Lkotlin/Function1;", "Lkotlin/ExtensionFunctionType;", "clear", "removeCallback", "compsdk_release"})
public class CallbackBridge<T> {
    private final Object mLock = new Object();
    private final CopyOnWriteArrayList<T> mCallbacks = new CopyOnWriteArrayList<>();

    public void callback(@NotNull Function1<? super T, Unit> methods) {
        Intrinsics.checkParameterIsNotNull(methods, "methods");
        synchronized (this.mLock) {
            for (T it : this.mCallbacks) {
                methods.invoke(it);
            }
        }
    }

    public void clear(@NotNull Function1<? super T, Unit> methods) {
        Intrinsics.checkParameterIsNotNull(methods, "methods");
        synchronized (this.mLock) {
            for (T it : this.mCallbacks) {
                methods.invoke(it);
            }
            this.mCallbacks.clear();
        }
    }

    public void addCallback(@NotNull T... cbs) {
        Intrinsics.checkParameterIsNotNull(cbs, "cbs");
        synchronized (this.mLock) {
            for (T cb : cbs) {
                this.mCallbacks.add(cb);
            }
        }
    }

    public void addFirst(T cb) {
        synchronized (this.mLock) {
            this.mCallbacks.add(0, cb);
        }
    }

    public void removeCallback(T cb) {
        synchronized (this.mLock) {
            this.mCallbacks.remove(cb);
        }
    }

    public void clear() {
        synchronized (this.mLock) {
            this.mCallbacks.clear();
        }
    }

    public void addCallbackIfNotExist(@NotNull T... cbs) {
        Intrinsics.checkParameterIsNotNull(cbs, "cbs");
        synchronized (this.mLock) {
            for (T cb : cbs) {
                boolean exist = this.mCallbacks.contains(cb);
                if (!exist) {
                    addCallback(cb);
                }
            }
        }
    }
}
