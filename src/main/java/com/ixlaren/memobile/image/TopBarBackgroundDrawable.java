/*
 * Draws a bitmap, decoded from a resource or passed in, so that it fills the drawable's bounds
 * through a bitmap shader held on one shared paint. Each draw rebuilds the shader's local matrix
 * from the current bounds width, which shifts the image sideways, and then paints the whole bounds
 * rectangle. Alpha and color filter are applied to that same paint, and the reported opacity comes
 * from the paint's alpha.
 */
package com.ixlaren.memobile.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class TopBarBackgroundDrawable extends Drawable {
    private final Bitmap mBitmap;
    private Paint mPaint;

    public TopBarBackgroundDrawable(Resources res, @DrawableRes int id) {
        mBitmap = BitmapFactory.decodeResource(res, id);
        setupPaint();
    }

    public TopBarBackgroundDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        setupPaint();
    }

    private void setupPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats the bitmap's edge pixels, so any area the bitmap does not cover is filled
        // with edge colors rather than tiled copies.
        mPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // The matrix must be set before drawRect because the shader reads it while painting, and
        // the bounds may have changed since the last draw.
        adjustMatrix(bounds);
        canvas.drawRect(bounds, mPaint);
    }

    /**
     * The horizontal shift equals the width difference: bounds 300 wide and bitmap 500 gives a
     * shift of -200, so the right 300 pixels show; bounds 600 and bitmap 500 gives +100, and the
     * clamped left edge column fills the first 100 pixels. Height and bounds.left are not
     * considered.
     */
    private void adjustMatrix(Rect bounds) {
        int layoutWidth = bounds.right - bounds.left;
        int bitmapWidth = mBitmap.getWidth();

        Matrix matrix = new Matrix();
        int diff = Math.abs(layoutWidth - bitmapWidth);
        if (layoutWidth < bitmapWidth) {
            matrix.postTranslate(-diff, 0);
        } else {
            matrix.postTranslate(diff, 0);
        }
        mPaint.getShader().setLocalMatrix(matrix);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    /**
     * Only the paint alpha decides this, not the bitmap's own pixels: 0 gives TRANSPARENT, 255
     * gives OPAQUE, and anything between gives TRANSLUCENT.
     */
    @Override
    public int getOpacity() {
        int alpha = mPaint.getAlpha();
        if (alpha <= 0) return PixelFormat.TRANSPARENT;
        if (alpha >= 255) return PixelFormat.OPAQUE;
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }
}
