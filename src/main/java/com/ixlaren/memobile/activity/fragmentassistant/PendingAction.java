/*
 * A deferred step given a Context, passed on through FragmentAssistantActivity.finishActivity.
 */
package com.ixlaren.memobile.activity.fragmentassistant;

import android.content.Context;

/**
 * <p>
 * 用于延迟执行，需要在Fragment切换完成后执行的一些东西
 */

public interface PendingAction {
    void onAction(Context context);
}
