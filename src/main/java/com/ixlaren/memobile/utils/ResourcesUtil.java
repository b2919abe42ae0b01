package com.ixlaren.memobile.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.ixlaren.memobile.base.CoreApplication;

/**
 * Reads resources by id, from the given context or the application's.
 */
public class ResourcesUtil {

    private ResourcesUtil() {
    }

    public static String getResourcesString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static String getResourcesString(int resId) {
        return getResourcesString(CoreApplication.getAppContext(), resId);
    }

    public static int getResourcesColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static float getResourcesDimen(Context context, int resId) {
        return context.getResources().getDimension(resId);
    }

    public static Drawable getResourcesDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * A number kept as a string resource (sizes and paddings of the top bar items).
     */
    public static float getResourcesFloat(Context context, int resId) {
        return Float.parseFloat(context.getResources().getString(resId).trim());
    }

    public static float getResourcesFloat(int resId) {
        return getResourcesFloat(CoreApplication.getAppContext(), resId);
    }

    /**
     * Adjusts a value read from the resources (e.g. replaces a value that can't be used).
     */
    public interface ValueTransformer<T> {
        T transform(T value);
    }

    public static int getResourceInteger(Context context, int resId) {
        return context.getResources().getInteger(resId);
    }

    /**
     * An integer resource passed through the transformer.
     */
    public static int getResourceInteger(Context context, int resId, ValueTransformer<Integer> transformer) {
        int value = getResourceInteger(context, resId);
        return transformer == null ? value : transformer.transform(value);
    }

    /**
     * A colour resource with its states (a colour selector).
     */
    public static ColorStateList getResourcesColorList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }

    /**
     * The theme's pressed-state background (a ripple where the platform has one), for rows made in
     * code.
     */
    public static Drawable getRippleDrawable(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }
}
