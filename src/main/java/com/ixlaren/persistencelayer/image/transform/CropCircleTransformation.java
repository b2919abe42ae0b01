/*
 * Cuts a bitmap to a circle: the Glide transformation and the direct call both go through crop,
 * which takes the largest centered square of the source and paints it through a shader as a circle
 * on a square ARGB_8888 bitmap. outWidth and outHeight are ignored, so the result side equals the
 * source's shorter side; a null source gives null.
 */
package com.ixlaren.persistencelayer.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 把图片居中裁剪成圆形（头像）
 */
public class CropCircleTransformation extends BitmapTransformation {

    public CropCircleTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return crop(pool, toTransform);
    }

    /**
     * 直接裁剪一张图片（不经过Glide）
     */
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        return crop(null, source);
    }

    private static Bitmap crop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // Example: a 300x200 source gives size 200, dx 50 and dy 0, so the shader shifts left 50
        // px and the circle covers the middle 200x200.
        int size = Math.min(source.getWidth(), source.getHeight());
        int dx = (source.getWidth() - size) / 2;
        int dy = (source.getHeight() - size) / 2;

        // The direct call passes no pool; without one, or on a pool miss, a new bitmap is
        // allocated.
        Bitmap result = pool == null ? null : pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // Centre and radius are both half the side: size 200 draws a circle of radius 100 at (100,
        // 100).
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        return "CropCircleTransformation()";
    }
}
