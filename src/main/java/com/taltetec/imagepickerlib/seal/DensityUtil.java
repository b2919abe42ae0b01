package com.taltetec.imagepickerlib.seal;

import android.content.Context;

/**
 * dp to pixel conversion for the image picker.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
