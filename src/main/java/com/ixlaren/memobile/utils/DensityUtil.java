/*
 * Stateless conversions using the context's display metrics. dp uses density; sp uses
 * scaledDensity, so sp sizes also follow the user's font scale.
 */
package com.ixlaren.memobile.utils;

import android.content.Context;

/**
 * Converts between dp/sp and pixels with the context's display metrics.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static float dip2px(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounded to the nearest pixel.
     */
    public static int dip2pxInt(Context context, float dpValue) {
        // Adding 0.5 then truncating rounds half up for non-negative values: 10 dp at density 2.75
        // is 27.5, giving 28.
        return (int) (dip2px(context, dpValue) + 0.5f);
    }

    public static float px2dip(Context context, float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().density;
    }

    public static int px2dipInt(Context context, float pxValue) {
        return (int) (px2dip(context, pxValue) + 0.5f);
    }

    public static float sp2px(Context context, float spValue) {
        return spValue * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int sp2pxInt(Context context, float spValue) {
        return (int) (sp2px(context, spValue) + 0.5f);
    }

    /**
     * Unlike the other conversions, px to sp has no rounded int variant here.
     */
    public static float px2sp(Context context, float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
