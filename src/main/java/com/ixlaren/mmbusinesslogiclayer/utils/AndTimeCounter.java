/*
 * Routes TimeCounter callbacks onto the Android main thread, as one process-wide instance created
 * with offset interval 500.
 */
package com.ixlaren.mmbusinesslogiclayer.utils;

import android.os.Handler;
import android.os.Looper;

import com.ixlaren.common.TimeCounter;

public class AndTimeCounter extends TimeCounter {
    private Handler mainHandler;

    private AndTimeCounter(long offsetInterval) {
        super(offsetInterval);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static TimeCounter get() {
        return Holder.INSTANCE;
    }

    @Override
    public String register(long interval, Runnable runnable) {
        // The base counter only runs the wrapper, which posts the caller's runnable to the main
        // looper so it runs later there.
        return super.register(interval, () -> mainHandler.post(runnable));
    }

    @Override
    public boolean register(String tag, long interval, Runnable runnable) {
        return super.register(tag, interval, () -> mainHandler.post(runnable));
    }

    /**
     * Built lazily on the first get(); class initialization makes that thread-safe.
     */
    private static final class Holder {
        private static final AndTimeCounter INSTANCE = new AndTimeCounter(500);
    }
}
