package me.nereo.multi_image_selector.util;

import android.content.Context;

/**
 * Screen and dimension helpers of the image selector.
 */
public class DisplayUtils {

    /**
     * The dimension resource in pixels for the context's display.
     */
    public static float getDimension(Context context, int dimenRes) {
        return context.getResources().getDimension(dimenRes);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
