package com.ixlaren.memobile.push;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.CallbackBridge;
import com.ixlaren.memobile.task.ActionCallbackBridge;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
    mv = {1, 1, 13},
    bv = {1, 0, 3},
    k = 1,
    d1 = {"\0J\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010%\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\u0011\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u001c\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u00052\f\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fJ\u001c\u0010\u0011\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u00052\f\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fJ3\u0010\u0012\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u00052\u001e\u0010\u0013\u001a\u0010\u0012\f\b\u0001\u0012\b\u0012\u0004\u0012\u00020\u00100\u000f0\u0014\"\b\u0012\u0004\u0012\u00020\u00100\u000f\u00a2\u0006\u0002\u0010\u0015J\u001c\u0010\u0016\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u00052\f\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fJ\u001c\u0010\u0017\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u00052\f\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fJ3\u0010\u0018\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u00052\u001e\u0010\u0013\u001a\u0010\u0012\f\b\u0001\u0012\b\u0012\u0004\u0012\u00020\u00100\u000f0\u0014\"\b\u0012\u0004\u0012\u00020\u00100\u000f\u00a2\u0006\u0002\u0010\u0015J?\u0010\u0019\u001a\u0002H\u001a\"\u0004\b\0\u0010\u001b\"\u0004\b\u0001\u0010\u001a*\u000e\u0012\u0004\u0012\u0002H\u001b\u0012\u0004\u0012\u0002H\u001a0\u00042\u0006\u0010\u001c\u001a\u0002H\u001b2\f\u0010\u001d\u001a\b\u0012\u0004\u0012\u0002H\u001a0\u001eH\u0002\u00a2\u0006\u0002\u0010\u001fR\u001a\u0010\u0003\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00060\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\b0\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\t\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\n0\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006 "},
    d2 = {"Lcom/ixlaren/memobile/push/PushTaskCache;", "", "()V", "mPushStateCache", "", "", "Lcom/ixlaren/memobile/push/PushState;", "mRegisterPushTaskCache", "Lcom/ixlaren/memobile/push/RegisterPushTask;", "mUnregisterPushTaskCache", "Lcom/ixlaren/memobile/push/UnregisterPushTask;", "addRegisterCallback", "", "accountId", "cb", "Lcom/ixlaren/api/ActionListener;", "", "addUnregisterCallback", "register", "listeners", "", "(Ljava/lang/String;[Lcom/ixlaren/api/ActionListener;)V", "removeRegisterCallback", "removeUnregisterCallback", "unregister", "localPutIfAbsent", "V", "K", "k", "v", "Lkotlin/Function0;", "(Ljava/util/Map;Ljava/lang/Object;Lkotlin/jvm/functions/Function0;)Ljava/lang/Object;", "app_customerRelease"}
)
public final class PushTaskCache {
    final Map<String, RegisterPushTask> mRegisterPushTaskCache = new HashMap();
    final Map<String, PushState> mPushStateCache = new HashMap();
    final Map<String, UnregisterPushTask> mUnregisterPushTaskCache = new HashMap();

    public final synchronized void register(@NotNull String accountId, @NotNull ActionListener<Boolean>... listeners) {
        Intrinsics.checkParameterIsNotNull(accountId, "accountId");
        Intrinsics.checkParameterIsNotNull(listeners, "listeners");
        PushState pushState = this.localPutIfAbsent(this.mPushStateCache, accountId, (Function0<PushState>)(new Function0<PushState>() {
            @NotNull
            public final PushState invoke() {
                return new PushState();
            }
        }));
        if (pushState.move2UnregisterCanceledState()) {
            UnregisterPushTask task = this.mUnregisterPushTaskCache.remove(accountId);
            if (task != null) {
                task.cancel();
            }
        }

        if (!pushState.move2RegisteringState()) {
            ActionListener[] listenerArray = listeners;
            int length = listeners.length;

            for(int i = 0; i < length; ++i) {
                ActionListener listener = listenerArray[i];
                listener.onFailure(new PushState.Unable2MovePushStateException("Unable 2 move registering state from " + pushState));
            }
        } else {
            RegisterPushTask registerPushTask = RegisterPushTask.Companion.newTask(accountId, new ActionCallbackBridge(new CallbackBridge()) {
                @Override
                public void onResponse(Object o) {
                    this.onResponse(((Boolean)o).booleanValue());
                }

                public void onResponse(boolean response) {
                    PushState state = PushTaskCache.this.mPushStateCache.get(accountId);
                    if (state != null && true == state.move2RegisterSuccessState()) {
                        PushTaskCache.this.mRegisterPushTaskCache.remove(accountId);
                        super.onResponse(response);
                    }

                }

                @Override
                public void onFailure(@Nullable Throwable e) {
                    PushState state = PushTaskCache.this.mPushStateCache.get(accountId);
                    if (state != null && true == state.move2RegisterFailedState()) {
                        PushTaskCache.this.mRegisterPushTaskCache.remove(accountId);
                        super.onFailure(e);
                    }

                }
            });
            this.mRegisterPushTaskCache.put(accountId, registerPushTask);
            CallbackBridge callbackBridge = registerPushTask.getActionCallbackBridge().getCallbackBridge();
            CallbackBridge bridge = callbackBridge;
            ActionListener[] source = listeners;
            int count = listeners.length;
            Object[] copied = Arrays.copyOf(source, count);
            bridge.addCallbackIfNotExist((ActionListener[])copied);
            registerPushTask.run();
        }

    }

    public final void addRegisterCallback(@NotNull String accountId, @NotNull ActionListener<Boolean> cb) {
        Intrinsics.checkParameterIsNotNull(accountId, "accountId");
        Intrinsics.checkParameterIsNotNull(cb, "cb");
        PushState pushState = this.mPushStateCache.get(accountId);
        if (pushState == null) {
            cb.onFailure(new PushState.UnableAccessPushStateException("Please Call Register First."));
            pushState = (PushState)null;
        }

        if (pushState != null) {
            switch(pushState.currentState()) {
                case 18:
                    cb.onResponse(true);
                    break;
                case 19:
                case 36:
                    cb.onFailure(new PushState.PushStateFailedException("Register Already Failed."));
                    break;
                default:
                    if (pushState.isCrossUnregisterState()) {
                        cb.onFailure(new PushState.PushStateTerminatedException("Register Has Been Terminated."));
                    } else {
                        RegisterPushTask task = this.mRegisterPushTaskCache.get(accountId);
                        ActionCallbackBridge taskBridge;
                        if (task != null) {
                            taskBridge = task.getActionCallbackBridge();
                        } else {
                            taskBridge = null;
                        }

                        ActionCallbackBridge actionCallbackBridge = taskBridge;
                        if (actionCallbackBridge != null) {
                            CallbackBridge callbackBridge = actionCallbackBridge.getCallbackBridge();
                            if (callbackBridge != null) {
                                CallbackBridge bridge = callbackBridge;
                                ActionListener[] callbacks = new ActionListener[]{cb};
                                Object[] callbackArray = callbacks;
                                bridge.addCallbackIfNotExist((ActionListener[])callbackArray);
                            }
                        }
                    }
            }
        }

    }

    public final void removeRegisterCallback(@NotNull String accountId, @NotNull ActionListener<Boolean> cb) {
        Intrinsics.checkParameterIsNotNull(accountId, "accountId");
        Intrinsics.checkParameterIsNotNull(cb, "cb");
        RegisterPushTask task = this.mRegisterPushTaskCache.get(accountId);
        ActionCallbackBridge taskBridge;
        if (task != null) {
            taskBridge = task.getActionCallbackBridge();
        } else {
            taskBridge = null;
        }

        ActionCallbackBridge actionCallbackBridge = taskBridge;
        if (actionCallbackBridge != null) {
            CallbackBridge callbackBridge = actionCallbackBridge.getCallbackBridge();
            if (callbackBridge != null) {
                CallbackBridge bridge = callbackBridge;
                bridge.removeCallback(cb);
            }
        }

    }

    public final synchronized void unregister(@NotNull String accountId, @NotNull ActionListener<Boolean>... listeners) {
        Intrinsics.checkParameterIsNotNull(accountId, "accountId");
        Intrinsics.checkParameterIsNotNull(listeners, "listeners");
        PushState pushState = this.mPushStateCache.get(accountId);
        if (pushState == null) {
            ActionListener[] listenerArray = listeners;
            int length = listeners.length;

            for(int i = 0; i < length; ++i) {
                ActionListener listener = listenerArray[i];
                listener.onFailure(new PushState.UnableAccessPushStateException("Please register first !"));
            }

            pushState = (PushState)null;
        }

        if (pushState != null) {
            if (pushState.move2RegisterCanceledState()) {
                RegisterPushTask task = this.mRegisterPushTaskCache.remove(accountId);
                if (task != null) {
                    task.cancel();
                }
            }

            if (!pushState.move2UnregisteringState()) {
                ActionListener[] listenerArray = listeners;
                int length = listeners.length;

                for(int i = 0; i < length; ++i) {
                    ActionListener listener = listenerArray[i];
                    listener.onFailure(new PushState.Unable2MovePushStateException("Unable 2 move unregistering state from " + pushState));
                }
            } else {
                UnregisterPushTask unregisterPushTask = UnregisterPushTask.Companion.newTask(accountId, new ActionCallbackBridge(new CallbackBridge()) {
                    @Override
                    public void onResponse(Object o) {
                        this.onResponse(((Boolean)o).booleanValue());
                    }

                    public void onResponse(boolean response) {
                        PushState state = PushTaskCache.this.mPushStateCache.get(accountId);
                        if (state != null && true == state.move2UnregisterSuccessState()) {
                            PushTaskCache.this.mUnregisterPushTaskCache.remove(accountId);
                            super.onResponse(response);
                        }

                    }

                    @Override
                    public void onFailure(@Nullable Throwable e) {
                        PushState state = PushTaskCache.this.mPushStateCache.get(accountId);
                        if (state != null && true == state.move2UnregisterFailedState()) {
                            PushTaskCache.this.mUnregisterPushTaskCache.remove(accountId);
                            super.onFailure(e);
                        }

                    }
                });
                this.mUnregisterPushTaskCache.put(accountId, unregisterPushTask);
                CallbackBridge callbackBridge = unregisterPushTask.getActionCallbackBridge().getCallbackBridge();
                CallbackBridge bridge = callbackBridge;
                ActionListener[] source = listeners;
                int count = listeners.length;
                Object[] copied = Arrays.copyOf(source, count);
                bridge.addCallbackIfNotExist((ActionListener[])copied);
                unregisterPushTask.run();
            }
        }

    }

    public final void addUnregisterCallback(@NotNull String accountId, @NotNull ActionListener<Boolean> cb) {
        Intrinsics.checkParameterIsNotNull(accountId, "accountId");
        Intrinsics.checkParameterIsNotNull(cb, "cb");
        PushState pushState = this.mPushStateCache.get(accountId);
        if (pushState == null) {
            cb.onFailure(new PushState.UnableAccessPushStateException("Please Call Register First."));
            pushState = (PushState)null;
        }

        if (pushState != null) {
            switch(pushState.currentState()) {
                case 34:
                    cb.onResponse(true);
                    break;
                case 35:
                case 36:
                    cb.onFailure(new PushState.PushStateFailedException("Unregister Already Failed."));
                    break;
                default:
                    if (pushState.isCrossRegisterState()) {
                        cb.onFailure(new PushState.PushStateTerminatedException("Unregister Not Start Or Has Been Terminated."));
                    } else {
                        UnregisterPushTask task = this.mUnregisterPushTaskCache.get(accountId);
                        ActionCallbackBridge taskBridge;
                        if (task != null) {
                            taskBridge = task.getActionCallbackBridge();
                        } else {
                            taskBridge = null;
                        }

                        ActionCallbackBridge actionCallbackBridge = taskBridge;
                        if (actionCallbackBridge != null) {
                            CallbackBridge callbackBridge = actionCallbackBridge.getCallbackBridge();
                            if (callbackBridge != null) {
                                CallbackBridge bridge = callbackBridge;
                                ActionListener[] callbacks = new ActionListener[]{cb};
                                Object[] callbackArray = callbacks;
                                bridge.addCallbackIfNotExist((ActionListener[])callbackArray);
                            }
                        }
                    }
            }
        }

    }

    public final void removeUnregisterCallback(@NotNull String accountId, @NotNull ActionListener<Boolean> cb) {
        Intrinsics.checkParameterIsNotNull(accountId, "accountId");
        Intrinsics.checkParameterIsNotNull(cb, "cb");
        UnregisterPushTask task = this.mUnregisterPushTaskCache.get(accountId);
        ActionCallbackBridge taskBridge;
        if (task != null) {
            taskBridge = task.getActionCallbackBridge();
        } else {
            taskBridge = null;
        }

        ActionCallbackBridge actionCallbackBridge = taskBridge;
        if (actionCallbackBridge != null) {
            CallbackBridge callbackBridge = actionCallbackBridge.getCallbackBridge();
            if (callbackBridge != null) {
                CallbackBridge bridge = callbackBridge;
                bridge.removeCallback(cb);
            }
        }

    }

    private final <K, V> V localPutIfAbsent(@NotNull Map<K, V> map, K k, Function0<? extends V> v) {
        V value;
        synchronized (map) {
            value = map.get(k);
            if (value == null) {
                value = v.invoke();
                map.put(k, value);
            }

            if (value == null) {
                Intrinsics.throwNpe();
            }
        }

        return value;
    }
}
