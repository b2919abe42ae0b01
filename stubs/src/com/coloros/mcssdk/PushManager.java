// Stand-in for the OPPO push SDK (a phone vendor's push service that can't be had here).
package com.coloros.mcssdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/** The OPPO push service is there on an OPPO phone (Build.MANUFACTURER); a registered client keeps its aliases and tags locally. */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Set<String> mAliases = new LinkedHashSet<>();
    private final Set<String> mTags = new LinkedHashSet<>();
    private PushCallback mCallback;
    private String mRegisterId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return Build.MANUFACTURER.toLowerCase(Locale.US).contains("oppo");
    }

    public void register(Context context, String key, String secret, PushCallback callback) {
        mCallback = callback;
        boolean ok = key != null && !key.isEmpty() && secret != null && !secret.isEmpty();
        if (ok && mRegisterId == null) {
            // The registration ID here is a random UUID made on the device, and any non-empty key
            // and secret are accepted; the real SDK gets the ID from the vendor's push server,
            // which checks the app's credentials.
            mRegisterId = UUID.randomUUID().toString();
        }
        post(() -> mCallback.onRegister(ok ? 0 : -1, ok ? mRegisterId : null));
    }

    public void getRegister() {
        post(() -> mCallback.onRegister(mRegisterId != null ? 0 : -1, mRegisterId));
    }

    public void unRegister() {
        mRegisterId = null;
        mAliases.clear();
        mTags.clear();
        post(() -> mCallback.onUnRegister(0));
    }

    public void setAliases(List<String> aliases) {
        mAliases.addAll(aliases);
        post(() -> mCallback.onSetAliases(0, results(mAliases)));
    }

    public void unsetAlias(String alias) {
        mAliases.remove(alias);
        post(() -> mCallback.onUnsetAliases(0, results(mAliases)));
    }

    public void setTags(List<String> tags) {
        mTags.addAll(tags);
        post(() -> mCallback.onSetTags(0, results(mTags)));
    }

    public void unsetTags(List<String> tags) {
        mTags.removeAll(tags);
        post(() -> mCallback.onUnsetTags(0, results(mTags)));
    }

    private static List<SubscribeResult> results(Set<String> values) {
        List<SubscribeResult> list = new ArrayList<>();
        for (String value : values) {
            list.add(new SubscribeResult(value));
        }
        return list;
    }

    private void post(Runnable runnable) {
        if (mCallback != null) {
            mHandler.post(runnable);
        }
    }
}
