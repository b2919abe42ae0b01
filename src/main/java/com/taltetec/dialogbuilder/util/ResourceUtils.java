/*
 * Static helpers that read a color, a dimension, or the theme's selectable-item background through
 * a Context or View, each with one call into resources or the theme.
 */
package com.taltetec.dialogbuilder.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.view.View;

/**
 * 资源访问工具类
 */
public class ResourceUtils {

    public static int getColorCompat(Context context, @ColorRes int colorId) {
        return context.getResources().getColor(colorId);
    }

    public static void setSelectableBackground(View v) {
        int[] attrs = {android.R.attr.selectableItemBackground};
        // Index 0 of the TypedArray is the single attribute in attrs, and recycle must come only
        // after getDrawable has read it.
        TypedArray ta = v.getContext().getTheme().obtainStyledAttributes(attrs);
        v.setBackgroundDrawable(ta.getDrawable(0));
        ta.recycle();
    }

    public static float getDimensionCompat(Context context, int resId) {
        return context.getResources().getDimension(resId);
    }

}
