/*
 * Do-nothing push channel. Every hook answers onResponse(true) synchronously, so the BasePush
 * wrappers log success and report true before they return.
 */
package com.ixlaren.memobile.push;

import android.support.annotation.NonNull;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.push.bean.PushObj;

public class NoPush extends BasePush<PushObj> {
    /**
     * Single shared instance. The private constructor blocks outside construction, and init is
     * empty, so initialize only sets the flag.
     */
    public static IPush EMPTY = new NoPush(new PushObj());

    private NoPush(PushObj pushObj) {
        super(pushObj);
    }

    @Override
    public void init() {
    }

    @Override
    public String getChannel() {
        // Appears as the channel suffix in every BasePush log line.
        return "no-push";
    }

    @Override
    protected void doRegister(@NonNull ActionListener<Boolean> callback) {
        callback.onResponse(true);
    }

    @Override
    protected void doUnregister(@NonNull ActionListener<Boolean> callback) {
        callback.onResponse(true);
    }

    @Override
    protected void doSetAlias(String alias, @NonNull ActionListener<Boolean> callback) {
        callback.onResponse(true);
    }

    @Override
    protected void doUnsetAlias(String alias, @NonNull ActionListener<Boolean> callback) {
        callback.onResponse(true);
    }

    @Override
    protected void doSetTag(String tag, @NonNull ActionListener<Boolean> callback) {
        callback.onResponse(true);
    }

    @Override
    protected void doUnsetTag(String tag, @NonNull ActionListener<Boolean> callback) {
        callback.onResponse(true);

    }


}
