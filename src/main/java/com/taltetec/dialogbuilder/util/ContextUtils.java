package com.taltetec.dialogbuilder.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Device state the dialogs look at.
 */
public class ContextUtils {

    private ContextUtils() {
    }

    /**
     * Whether the screen is on (interactive).
     */
    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }
}
