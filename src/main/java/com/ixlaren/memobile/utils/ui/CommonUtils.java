package com.ixlaren.memobile.utils.ui;

import android.os.SystemClock;

/**
 * Guards against repeated taps.
 */
public class CommonUtils {

    /** Taps closer together than this count as one. */
    public static final long FAST_CLICK_INTERVAL_MS = 800;

    private static long sLastClickTime;

    private CommonUtils() {
    }

    /**
     * Whether this tap follows the last one too closely (and should be ignored).
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        long delta = now - sLastClickTime;
        if (delta >= 0 && delta < FAST_CLICK_INTERVAL_MS) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
