// Stand-in for the vivo push SDK (a phone vendor's push service that can't be had here).
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * The vivo push service is there on a vivo phone (Build.MANUFACTURER). Keeps the push switch, alias
 * and topics locally; a turned-on client gets a registration id, which the service also hands to
 * the app's receiver (action com.vivo.pushclient.action.RECEIVE, extra "regId").
 */
public class PushClient {
    /** State answered where the vendor service isn't on this device. */
    private static final int NOT_SUPPORTED = 101;
    private static PushClient sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Set<String> mTopics = new HashSet<>();
    private Context mContext;
    private boolean mInitialized;
    private String mRegId;
    private String mAlias;

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushClient();
        }
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    public boolean isSupport() {
        return Build.MANUFACTURER.toLowerCase(Locale.US).contains("vivo");
    }

    public void initialize() {
        mInitialized = isSupport();
    }

    public String getRegId() {
        return mRegId;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (mInitialized && mRegId == null) {
            mRegId = UUID.randomUUID().toString();
        }
        if (mInitialized) {
            mContext.sendBroadcast(new Intent("com.vivo.pushclient.action.RECEIVE")
                    .setPackage(mContext.getPackageName()).putExtra("regId", mRegId));
        }
        answer(listener, mInitialized ? 0 : NOT_SUPPORTED);
    }

    public void turnOffPush(IPushActionListener listener) {
        mRegId = null;
        answer(listener, 0);
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        if (mRegId != null) {
            mAlias = alias;
        }
        answer(listener, mRegId != null ? 0 : NOT_SUPPORTED);
    }

    public void unBindAlias(String alias, IPushActionListener listener) {
        boolean bound = alias != null && alias.equals(mAlias);
        if (bound) {
            mAlias = null;
        }
        answer(listener, bound ? 0 : NOT_SUPPORTED);
    }

    public void setTopic(String topic, IPushActionListener listener) {
        boolean ok = mRegId != null && mTopics.add(topic);
        answer(listener, ok ? 0 : NOT_SUPPORTED);
    }

    public void delTopic(String topic, IPushActionListener listener) {
        answer(listener, mTopics.remove(topic) ? 0 : NOT_SUPPORTED);
    }

    private void answer(IPushActionListener listener, int state) {
        mHandler.post(() -> listener.onStateChanged(state));
    }
}
