/*
 * Helpers for fitting emoji bitmaps to text: one measures a paint's line height, the other scales
 * a bitmap by a factor.
 */
package com.ixlaren.memobile.view.emoji;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * 表情图片按文字大小显示的工具
 */
public final class ExpressUtil {

    private ExpressUtil() {
    }

    /**
     * 画笔当前字号下一行文字的高度(descent - ascent)
     */
    public static float measureTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * 按比例缩放，比例为1或不大于0时返回原图
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null || scale <= 0 || scale == 1f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Filtering is on; for example a 48x48 bitmap at scale 0.5 becomes a new 24x24 bitmap, and
        // the source bitmap is not changed.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
