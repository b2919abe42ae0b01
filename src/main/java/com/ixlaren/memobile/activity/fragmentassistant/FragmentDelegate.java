/*
 * Gives a fragment a narrow handle on its FragmentAssistantActivity: each public method forwards
 * to the matching activity method through handle. handle runs the call only while the weakly held
 * activity can still be reached; once it has been collected, calls are silently dropped.
 */
package com.ixlaren.memobile.activity.fragmentassistant;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * <p>
 * Fragment与Activity交互的代理类，注意实现交互时的内存泄漏
 * <p>
 */

public class FragmentDelegate {

    /**
     * Weak so that a fragment holding its delegate does not keep a destroyed activity alive.
     */
    private final WeakReference<FragmentAssistantActivity> mActRef;

    /**
     * Passed to setResult so that the activity can tell which fragment produced the result.
     */
    private final Fragment mFragment;

    FragmentDelegate(FragmentAssistantActivity act, Fragment fragment) {
        super();
        mActRef = new WeakReference<>(act);
        mFragment = fragment;
    }

    private void handle(@NonNull ActivityCallback callback) {

        FragmentAssistantActivity activity = mActRef.get();

        if (activity != null) {
            callback.activityCallback(activity);
        }
    }

    public void popBackStack() {
        handle(FragmentAssistantActivity::popBackStack);
    }

    public void popBackStack(String fragmentTagName) {
        handle((activity) -> activity.popBackStack(fragmentTagName));
    }

    public void popBackStackAll() {
        handle(FragmentAssistantActivity::popBackStackAll);
    }

    public void finishActivity() {
        handle(FragmentAssistantActivity::finishActivity);
    }

    public void finishWithPendingAction(PendingAction action) {
        handle((activity) -> activity.finishActivity(action));
    }

    public void setActivityResult(int resultCode, Bundle fragmentResultBundle) {
        handle((activity) -> activity.setResult(mFragment, resultCode, fragmentResultBundle));
    }

    public void setStatusBarTextLight(boolean white) {
        handle((activity) -> activity.setStatusBarTextLight(white));
    }

    private interface ActivityCallback {
        void activityCallback(FragmentAssistantActivity activity);
    }
}
