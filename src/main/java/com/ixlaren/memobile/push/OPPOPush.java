/*
 * Adapts the OPPO push SDK to the shared push interface. Each operation queues its listener in the
 * bridge for that operation, then calls the SDK's PushManager. The SDK answers later through the
 * PushCallback methods below, and each answer drains the matching bridge. init must run first,
 * since it registers this object as the SDK's callback. If an SDK call throws, no answer will
 * follow, so the bridge is drained at once with the error.
 */
package com.ixlaren.memobile.push;

import android.content.Context;

import kotlin.collections.CollectionsKt;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.CallbackBridge;
import com.ixlaren.memobile.push.bean.PushObj;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 欧珀推送
 */
public final class OPPOPush extends BasePush<PushObj> implements PushCallback {

    /**
     * Each bridge holds the listeners of one operation from the SDK call until its PushCallback
     * answer. Only the matching callback, or a throw from the SDK call, drains it.
     */
    private final CallbackBridge<ActionListener<Boolean>> registerCallbacks = new CallbackBridge<>();
    private final CallbackBridge<ActionListener<Boolean>> unregisterCallbacks = new CallbackBridge<>();
    private final CallbackBridge<ActionListener<Boolean>> setAliasCallbacks = new CallbackBridge<>();
    private final CallbackBridge<ActionListener<Boolean>> unsetAliasCallbacks = new CallbackBridge<>();
    private final CallbackBridge<ActionListener<Boolean>> setTagCallbacks = new CallbackBridge<>();
    private final CallbackBridge<ActionListener<Boolean>> unsetTagCallbacks = new CallbackBridge<>();


    public OPPOPush(@NotNull PushObj pushObj) {
        super(pushObj);
    }

    @Override
    protected void init() {
        try {
            // Passes this object as the PushCallback, so later SDK results arrive in the on*
            // methods of this class. A throw, such as on a device without the service, is only
            // logged, and later calls still go to PushManager.
            PushManager.getInstance().register(context, pushObj.getKey(), pushObj.getSecret(), this);
        } catch (Throwable ex) {
            log(ex, "当前设备不支持OPPO推送!");
        }
    }

    @NotNull
    @Override
    public String getChannel() {
        // onRegister uses this same text, plus a colon, as the prefix of the stored client id.
        return "OPPO";
    }

    @Override
    protected void doRegister(@NotNull ActionListener<Boolean> listener) {
        // Adding only if absent means a listener passed again while its request is still pending
        // is not queued a second time.
        registerCallbacks.addCallbackIfNotExist(listener);
        try {
            // This only asks the SDK for the registration id. The answer comes later in
            // onRegister, which completes the queued listeners.
            PushManager.getInstance().getRegister();
        } catch (Throwable ex) {
            // No callback will follow a throw, so the queued listeners fail here. The lambda
            // returns Unit.INSTANCE because clear takes a Kotlin function type that returns Unit.
            registerCallbacks.clear(it -> {
                it.onFailure(ex);
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    protected void doUnregister(@NotNull ActionListener<Boolean> listener) {

        unregisterCallbacks.addCallbackIfNotExist(listener);
        try {
            // The answer arrives in onUnRegister.
            PushManager.getInstance().unRegister();
        } catch (Throwable ex) {
            unregisterCallbacks.clear(it -> {
                it.onFailure(ex);
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    protected void doSetAlias(@Nullable String alias, @NotNull ActionListener<Boolean> listener) {
        setAliasCallbacks.addCallbackIfNotExist(listener);
        try {
            // setAliases takes a list, so the one alias is wrapped in a one-element list. A null
            // alias gives a list that holds null.
            PushManager.getInstance().setAliases(CollectionsKt.listOf(alias));
        } catch (Throwable ex) {
            setAliasCallbacks.clear(it -> {
                it.onFailure(ex);
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    protected void doUnsetAlias(@Nullable String alias, @NotNull ActionListener<Boolean> listener) {
        unsetAliasCallbacks.addCallbackIfNotExist(listener);
        try {
            // Unlike the other calls, this one takes the plain string, not a list. Its answer
            // still arrives in onUnsetAliases.
            PushManager.getInstance().unsetAlias(alias);
        } catch (Throwable ex) {
            unsetAliasCallbacks.clear(it -> {
                it.onFailure(ex);
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    protected void doSetTag(@Nullable String tag, @NotNull ActionListener<Boolean> listener) {
        setTagCallbacks.addCallbackIfNotExist(listener);
        try {
            // The answer arrives in onSetTags.
            PushManager.getInstance().setTags(CollectionsKt.listOf(tag));
        } catch (Throwable ex) {
            setTagCallbacks.clear(it -> {
                it.onFailure(ex);
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    protected void doUnsetTag(@Nullable String tag, @NotNull ActionListener<Boolean> listener) {
        unsetTagCallbacks.addCallbackIfNotExist(listener);
        try {
            // The answer arrives in onUnsetTags.
            PushManager.getInstance().unsetTags(CollectionsKt.listOf(tag));
        } catch (Throwable ex) {
            unsetTagCallbacks.clear(it -> {
                it.onFailure(ex);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * No bridge waits on alias queries, so this result reaches no listener.
     */
    @Override
    public void onGetAliases(int code, @Nullable List<SubscribeResult> result) {

    }

    @Override
    public void onSetAliases(int code, @Nullable List<SubscribeResult> result) {
        log("设置别名状态:" + code + ",result:" + result);
        setAliasCallbacks.clear(it -> {
            // Code 0 is the only success value. Any other code, for example 1, gives each queued
            // listener a BizException naming that code, and the SubscribeResult list is only
            // logged.
            if (code == 0) {
                it.onResponse(true);
            } else {
                it.onFailure(new BizException("设置别名失败,Code:" + code));
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onUnsetAliases(int code, @Nullable List<SubscribeResult> result) {
        log("删除别名状态:" + code + ",result:" + result);
        // Same rule as onSetAliases: code 0 answers true, any other code fails with its value.
        unsetAliasCallbacks.clear(it -> {
            if (code == 0) {
                it.onResponse(true);
            } else {
                it.onFailure(new BizException("删除别名失败,Code:" + code));
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onSetUserAccounts(int code, @Nullable List<SubscribeResult> result) {

    }

    @Override
    public void onUnsetUserAccounts(int code, @Nullable List<SubscribeResult> result) {

    }

    @Override
    public void onGetUserAccounts(int code, @Nullable List<SubscribeResult> result) {

    }

    @Override
    public void onSetTags(int code, @Nullable List<SubscribeResult> result) {
        log("设置标签状态:" + code + ",result:" + result);
        // Same rule as onSetAliases: code 0 answers true, any other code fails with its value.
        setTagCallbacks.clear(it -> {
            if (code == 0) {
                it.onResponse(true);
            } else {
                it.onFailure(new BizException("设置标签失败,Code:" + code));
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onUnsetTags(int code, @Nullable List<SubscribeResult> result) {
        log("删除标签状态:" + code + ",result:" + result);
        // Same rule as onSetAliases: code 0 answers true, any other code fails with its value.
        unsetTagCallbacks.clear(it -> {
            if (code == 0) {
                it.onResponse(true);
            } else {
                it.onFailure(new BizException("删除标签失败,Code:" + code));
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onGetTags(int code, @Nullable List<SubscribeResult> result) {

    }

    @Override
    public void onRegister(final int code, @Nullable final String result) {
        log("注册状态:" + code + " REG_ID:" + result);
        // setCI runs before listeners get onResponse, so one that reads PushContext inside
        // onResponse sees the new value. A null result is concatenated as is, giving
        // "OPPO:null".
        if (code == 0) {
            PushContext context = PushContext.get();
            context.setCI("OPPO:" + result);
        }
        // The listeners are drained after the client id is stored. On a nonzero code, for example
        // -1, the stored id is left unchanged and each listener gets a BizException.
        registerCallbacks.clear(it -> {
            if (code == 0) {
                it.onResponse(true);
            } else {
                it.onFailure(new BizException("注册失败,Code:" + code));
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onUnRegister(final int code) {
        log("反注册状态:" + code);
        // Code 0 answers true and any other code fails. This method does not touch the client id
        // stored by onRegister.
        unregisterCallbacks.clear(it -> {
            if (code == 0) {
                it.onResponse(true);
            } else {
                it.onFailure(new BizException("反注册失败,Code:" + code));
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onGetPushStatus(int code, int status) {
        // Status is only logged, and no bridge is tied to it.
        log("获取当前的注册状态Code:" + code + ",Status:" + status);
    }

    @Override
    public void onGetNotificationStatus(int code, int status) {

    }

    /**
     * Push-time results reach no listener.
     */
    @Override
    public void onSetPushTime(int code, @Nullable String result) {

    }
}
