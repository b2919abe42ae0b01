package com.ixlaren.memobile.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * The screen's state.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Whether the screen is on (interactive).
     */
    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }
}
