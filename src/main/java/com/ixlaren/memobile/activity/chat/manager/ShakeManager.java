/*
 * Shakes a chat screen for the Context it was registered with and starts a vibration through
 * VibratorManager. The static map holds one instance per Context. A second register for the same
 * Context replaces the entry, and unRegister removes it and clears its references.
 */
package com.ixlaren.memobile.activity.chat.manager;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.manager.VibratorManager;

import java.util.HashMap;
import java.util.Map;

public class ShakeManager {

    private Context mContext;
    private View mRootView;
    private Animation animation;
    /**
     * Entries stay until unRegister is called for the same Context.
     */
    private static Map<Context, ShakeManager> MANAGERS = new HashMap<Context , ShakeManager>();

    public synchronized static void register(Context context, View rootView) {
        MANAGERS.put(context , new ShakeManager(context , rootView));
    }

    public synchronized static void unRegister(Context context) {
        ShakeManager manager = MANAGERS.remove(context);
        if (manager != null) {
            manager.release();
        }
    }

    /**
     * Returns null when the Context has not been registered or has already been unregistered.
     */
    public static ShakeManager getInstant(Context context) {
        return MANAGERS.get(context);
    }

    private ShakeManager(Context context , View rootView) {
        this.mContext = context;
        this.mRootView = rootView;
        animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_shakechat);
    }

    public void shake(){
        // Clears any running animation so each call starts the shake from the beginning.
        stop();
        if(mRootView != null) {
            mRootView.startAnimation(animation);
        }
        VibratorManager.get().vibrate(VibratorManager.VibratorBean.patterns(new long[]{100,500,100,500,100,500}).repeat(-1).setImportance(10));
    }

    public void stop() {
        if(mRootView != null) {
            mRootView.clearAnimation();
        }
    }

    private void release() {
        mContext = null;
        mRootView = null;
    }

}
