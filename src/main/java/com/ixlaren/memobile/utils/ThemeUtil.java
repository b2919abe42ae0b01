package com.ixlaren.memobile.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

/**
 * Reads values of the theme, or of a given style, by attribute.
 */
public class ThemeUtil {

    private ThemeUtil() {
    }

    /**
     * A dimension attribute of the context's theme, in pixels; 0 when the theme has none.
     */
    public static float getThemeDimension(Context context, int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDimension(0, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * A dimension attribute as the given style sets it (e.g. a text-size level style), in pixels;
     * 0 when the style has none.
     */
    public static float getThemeDimension(Context context, int styleRes, int attr) {
        TypedArray a = context.obtainStyledAttributes(styleRes, new int[]{attr});
        try {
            return a.getDimension(0, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * A float attribute of the context's theme; 0 when the theme has none.
     */
    public static float getThemeFloat(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_FLOAT) {
            return value.getFloat();
        }
        return 0f;
    }

    public static int getThemeColor(Context context, int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }
}
