/*
 * Wraps an ActionListener so its onResponse and onFailure run on the Android main thread. A
 * callback runs directly when the caller is already on the main looper and is otherwise posted to
 * a Handler bound to it.
 */
package com.ixlaren.mmbusinesslogiclayer.http.cb;

import android.os.Handler;
import android.os.Looper;

import com.ixlaren.api.ActionListener;

/**
 * 对ActionListener的代理，将回调切换到主线程中执行
 */

public class ActionDelegate<Response> implements ActionListener<Response> {
    /**
     * A single main-looper Handler shared by every instance.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    protected ActionListener<Response> mBase;

    public ActionDelegate(ActionListener<Response> originListener) {
        this.mBase = originListener;
    }

    protected void invoke(Runnable runnable) {
        // With a null wrapped listener every callback becomes a no-op, and nothing is posted.
        if (mBase != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runnable.run();
            } else {
                mainHandler.post(runnable);
            }
        }
    }

    @Override
    public void onResponse(final Response response) {
        invoke(() -> mBase.onResponse(response));
    }

    @Override
    public void onFailure(final Throwable throwable) {
        invoke(() -> mBase.onFailure(throwable));
    }
}
