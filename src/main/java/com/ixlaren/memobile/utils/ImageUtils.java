package com.ixlaren.memobile.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Image size and bitmap helpers.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * The size an image of w x h takes when scaled, keeping its aspect ratio, to fit in
     * maxWidth x maxHeight: {width, height}.
     */
    public static int[] getImageScaleWH(int maxWidth, int maxHeight, int width, int height) {
        if (width <= 0 || height <= 0) {
            return new int[]{maxWidth, maxHeight};
        }
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        return new int[]{Math.round(width * scale), Math.round(height * scale)};
    }

    public static class DrawableUtil {

        private DrawableUtil() {
        }

        /**
         * The drawable's bitmap, or the drawable drawn on a new bitmap of its intrinsic size (1x1
         * when it has none); null for null.
         */
        public static Bitmap drawableToBitmap(Drawable drawable) {
            if (drawable == null) {
                return null;
            }
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        }
    }

    public static class BitmapUtil {

        private BitmapUtil() {
        }

        /**
         * A new bitmap scaled by the factor in both directions.
         */
        public static Bitmap zoomBitmap(Bitmap bitmap, float scale) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
    }
}
