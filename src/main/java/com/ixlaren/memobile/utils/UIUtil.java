/*
 * Temporarily forces a view's layout size and later restores it, keeping the original width, the
 * original height and a fixed flag in view tags. Fixing a view that is already fixed does nothing,
 * and so does recovering a view that is not fixed, so the first saved size is never overwritten.
 */
package com.ixlaren.memobile.utils;

import android.support.annotation.IntRange;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.R;

/**
 * 界面相关帮助类
 */

public class UIUtil {

    /**
     * 修复View的宽高 （tag方式）
     *
     * @param v          v
     * @param fixWidth   宽度
     * @param fixHeight  高度
     */
    public static void fixViewWH(final View v, @IntRange(from = 0) int fixWidth, @IntRange(from = 0) int fixHeight) {
        if (!isViewFix(v)) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();

            // Saves the originals before overwriting them so recoveryViewWH can restore them; the
            // view must already have layout params at this point.
            v.setTag(R.id.fix_view_original_width, lp.width);
            v.setTag(R.id.fix_view_original_height, lp.height);

            lp.width = fixWidth;
            lp.height = fixHeight;
            setViewFix(v, true);
            // The layout params were changed in place, so a new layout pass is requested to apply
            // them.
            v.requestLayout();
        }
    }

    /**
     * 还原View宽高
     */
    public static void recoveryViewWH(final View v) {
        if (isViewFix(v)) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();

            int width = (int) v.getTag(R.id.fix_view_original_width);
            int height = (int) v.getTag(R.id.fix_view_original_height);

            lp.width = width;
            lp.height = height;

            setViewFix(v, false);
            v.requestLayout();
        }
    }

    /**
     * 设置是否是固定宽高 （tag方式）
     *
     * @param v v
     * @param isFix 是否是固定宽高
     */
    private static void setViewFix(final View v, boolean isFix) {
        v.setTag(R.id.fix_view_is_fix, isFix);
    }

    /**
     * 根据tag判断View宽高是否是固定的
     *
     * @param v v
     * @return 结果
     */
    private static boolean isViewFix(final View v) {
        Object isFixObj = v.getTag(R.id.fix_view_is_fix);
        // A tag that was never set counts as not fixed.
        return isFixObj != null && (boolean) isFixObj;
    }

	public static void changeViewVisibility(View view, int visibility) {
		// Ignores null views and skips the call when the visibility already matches.
		if (view !=  null && view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}
}
