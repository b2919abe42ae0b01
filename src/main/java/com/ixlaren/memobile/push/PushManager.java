/*
 * Singleton IPush facade that forwards most calls to a delegate chosen by DefaultPushStrategy in
 * attachBaseApplicationContext. register and unregister do not reach the delegate here; they go to
 * a PushTaskCache under one fixed account id. attachBaseApplicationContext has to run before the
 * other calls for them to reach a strategy-built delegate.
 */
package com.ixlaren.memobile.push;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixlaren.api.ActionListener;

public class PushManager implements IPush {
    private static final String DEFAULT_ACCOUNT_ID = "DefaultAccountId";
    /**
     * Starts as NoPush.EMPTY, so calls made before attachBaseApplicationContext reach that object
     * instead of a null reference.
     */
    IPush delegate = NoPush.EMPTY;

    /** 推送任务缓存 */
    private PushTaskCache mPushTaskCache = new PushTaskCache();

    public static PushManager get() {
        return InstanceHolder.INSTANCE;
    }

    private PushManager() {

    }

    @Override
    public void attachBaseApplicationContext(Context context) {
        DefaultPushStrategy pushStrategy = new DefaultPushStrategy();
        // Each call replaces the delegate, so attaching twice builds a second instance and drops
        // the first.
        delegate = pushStrategy.createPush(context);

        // The new delegate gets the context before any later initialize call reaches it.
        delegate.attachBaseApplicationContext(context);
    }

    @Override
    public void initialize() {
        delegate.initialize();

    }

    @Override
    public void stop(@Nullable ActionListener<Boolean> callback) {
        delegate.stop(callback);
    }

    @Override
    public boolean isStopped() {
        return delegate.isStopped();
    }

    @Override
    public void resume() {
        delegate.resume();
    }

    @Override
    public void setAlias(String alias, ActionListener<Boolean> callback) {
        delegate.setAlias(alias, callback);
    }

    @Override
    public void unsetAlias(String alias, @Nullable ActionListener<Boolean> callback) {
        delegate.unsetAlias(alias, callback);
    }

    @Override
    public void setTag(String tag, @Nullable ActionListener<Boolean> callback) {
        delegate.setTag(tag, callback);
    }

    @Override
    public void unsetTag(String tag, @Nullable ActionListener<Boolean> callback) {
        delegate.unsetTag(tag, callback);
    }

    @Override
    public void register(@Nullable ActionListener<Boolean> callback) {
        // A null callback calls registers() with an empty array instead of an array holding null.
        if (callback != null) {
            registers(callback);
        } else {
            registers();
        }
    }

    @Override
    public void unregister(@Nullable ActionListener<Boolean> callback) {
        if (callback != null) {
            unregisters(callback);
        } else {
            unregisters();
        }
    }

    @Override
    public String getChannel() {
        return delegate.getChannel();
    }

    @SafeVarargs
    public final void registers(ActionListener<Boolean>... callbacks) {
        // Every registration uses DEFAULT_ACCOUNT_ID, so all callers share one cache entry.
        mPushTaskCache.register(DEFAULT_ACCOUNT_ID, callbacks);
    }

    public final void addRegisterCallback(@NonNull ActionListener<Boolean> callback) {
        // Adds a callback to the same fixed account entry without starting a registration.
        mPushTaskCache.addRegisterCallback(DEFAULT_ACCOUNT_ID, callback);
    }

    public final void removeRegisterCallback(@NonNull ActionListener<Boolean> callback) {
        mPushTaskCache.removeRegisterCallback(DEFAULT_ACCOUNT_ID, callback);
    }

    @SafeVarargs
    public final void unregisters(ActionListener<Boolean>... callbacks) {
        // Unregistration uses the same account id as register, so it applies to the same cache
        // entry.
        mPushTaskCache.unregister(DEFAULT_ACCOUNT_ID, callbacks);
    }

    public final void addUnregisterCallback(@NonNull ActionListener<Boolean> callback) {
        mPushTaskCache.addUnregisterCallback(DEFAULT_ACCOUNT_ID, callback);
    }

    public final void removeUnregisterCallback(@NonNull ActionListener<Boolean> callback) {
        mPushTaskCache.removeUnregisterCallback(DEFAULT_ACCOUNT_ID, callback);
    }

    private static class InstanceHolder {
        private static final PushManager INSTANCE = new PushManager();
    }
}
