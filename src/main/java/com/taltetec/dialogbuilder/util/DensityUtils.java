package com.taltetec.dialogbuilder.util;

import android.content.Context;

/**
 * dp to pixels for the dialogs.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
