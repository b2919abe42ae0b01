/*
 * Glide transformation that keeps the source size and paints the source through an unshifted
 * shader inside a rectangle inset by margin on each side, with corners of the given radius. Pixels
 * outside that rounded rectangle keep whatever the result bitmap already held.
 */
package com.ixlaren.persistencelayer.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 把图片的四个角切成圆角
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    private final int radius;
    private final int margin;

    /**
     * @param radius 圆角半径（像素）
     * @param margin 四周留白（像素）
     */
    public RoundedCornersTransformation(Context context, int radius, int margin) {
        super(context);
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Unlike CropCircleTransformation, the pool is used without a null check; a miss still
        // falls back to a fresh bitmap.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // Example: a 100x80 source with margin 4 and radius 10 paints x 4 to 96 and y 4 to 76 with
        // 10 px corners; the image isn't scaled, so the source's margin strip is simply not drawn.
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Both parameters are in the id, so each radius and margin combination keys its own cache
        // entry.
        return "RoundedTransformation(radius=" + radius + ", margin=" + margin + ")";
    }
}
