package com.valdatro.camera;

import kotlin.Metadata;

import java.util.ArrayList;

@Metadata(mv = {1, 1, 11}, bv = {1, 0, 2}, k = 1, d1 = {"\0:\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0016\u0018\0*\u0004\b\0\u0010\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0015\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00028\0H\u0016\u00a2\u0006\u0002\u0010\fJ\u0015\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000b\u001a\u00028\0H\u0016\u00a2\u0006\u0002\u0010\u000fJ!\u0010\u0010\u001a\u00020\n2\u0017\u0010\u0011\u001a\u0013\u0012\u0004\u0012\u00028\0\u0012\u0004\u0012\u00020\n0\u0012\u00a2\u0006\u0002\b\u0013H\u0014J\u0015\u0010\u0014\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00028\0H\u0016\u00a2\u0006\u0002\u0010\fR\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001e\u0010\u0006\u001a\u0012\u0012\u0004\u0012\u00028\u00000\u0007j\b\u0012\u0004\u0012\u00028\0`\bX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015"}, d2 = {"Lcom/valdatro/camera/CallbackBridge;", "T", "", "()V", "lock", "Ljava/lang/Object;", "mCallbacks", "Ljava/util/ArrayList;", "Lkotlin/collections/ArrayList;", "addCallback", "", "cb", "(Ljava/lang/Object;)V", "addCallbackIfNotExist", "", "(Ljava/lang/Object;)Z", "callback", "methods", "Lkotlin/Function1;", "Lkotlin/ExtensionFunctionType;", "removeCallback", "camera_release"})
public class CallbackBridge2<T extends java.lang.Object> {
    private final java.lang.Object lock = new Object();
    private final java.util.ArrayList<T> callbacks = new ArrayList<>();
    
    protected void forEachCallback(@org.jetbrains.annotations.NotNull()
    kotlin.jvm.functions.Function1<? super T, kotlin.Unit> methods) {
        synchronized (lock) {
            for (T cb : new ArrayList<>(callbacks)) {
                methods.invoke(cb);
            }
        }
    }
    
    public void addCallback(T cb) {
        synchronized (lock) {
            callbacks.add(cb);
        }
    }
    
    public void removeCallback(T cb) {
        synchronized (lock) {
            callbacks.remove(cb);
        }
    }
    
    /**
     * @return whether the callback was already registered
     */
    public boolean addCallbackIfNotExist(T cb) {
        boolean exist;
        synchronized (lock) {
            exist = callbacks.contains(cb);
            if (!exist) {
                addCallback(cb);
            }
        }
        return exist;
    }
    
    public CallbackBridge2() {
        super();
    }
}
