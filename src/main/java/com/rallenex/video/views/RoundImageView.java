/*
 * ImageView that draws a bitmap given to setSourceBitmap clipped to a rounded rectangle inset by
 * the inner padding, optionally with a white rounded border and a fixed caption near the bottom.
 * The rounded result is rendered once into an offscreen bitmap and cached in an LruCache under the
 * caller-set key for onDraw to reuse. The cache exists only while the view is attached and is
 * cleared on each size change. The standard setImage* calls switch back to plain ImageView drawing
 * until setSourceBitmap is called again. Height is measured as three quarters of the width.
 */
package com.rallenex.video.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * @描述 绘制圆角
 */
public class RoundImageView extends ImageView {

    private static final String overlayText = "确定发送？";

    /**
     * Null before onAttachedToWindow and after onDetachedFromWindow; capacity and entry sizes are
     * in bytes.
     */
    private LruCache<String, Bitmap> bitmapCache;
    private int viewWidth;
    private int viewHeight;
    private int radius;
    /**
     * Read only in onSizeChanged, so a new padding reaches bounds at the next size change.
     */
    private int padding;
    private boolean overlayVisible;
    /**
     * Set true by the standard ImageView setters and false by setSourceBitmap; onDraw uses it to
     * choose how to draw.
     */
    private boolean useSuperDraw;
    private RectF bounds;
    private Paint strokePaint;
    private Paint maskPaint;
    private Bitmap sourceBitmap;
    private Bitmap roundedBitmap;
    private String cacheKey = "";

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /* *************************************************
     * private methods
     * ************************************************/
    private void initPaints() {
        // The opaque black shows through the transparent corners of the rounded bitmap.
        setBackgroundColor(0xff000000);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps source pixels only where the destination is already opaque, so the image
        // lands only inside the filled rounded rectangle.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(6);
        strokePaint.setTextSize(40);
        strokePaint.setFakeBoldText(true);
        bounds = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Integer math: a width of 1081 gives 1081 / 4 * 3 = 810 as the exact height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(w / 4 * 3, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cached bitmap was built for the old size and bounds, so it is dropped and rebuilt on
        // the next draw.
        clearCache();
        roundedBitmap = null;
        viewWidth = w;
        viewHeight = h;
        bounds.left = padding;
        bounds.top = padding;
        bounds.right = w - padding;
        bounds.bottom = h - padding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (useSuperDraw) {
            super.onDraw(canvas);
        } else {
            // Built lazily; with no source bitmap the result stays null and only the background
            // shows.
            if (roundedBitmap == null || roundedBitmap.isRecycled()) {
                roundedBitmap = createRoundedBitmap(sourceBitmap);
            }
            if (roundedBitmap != null && !roundedBitmap.isRecycled()) {
                canvas.drawBitmap(roundedBitmap, 0, 0, null);
                if (overlayVisible) {
                    strokePaint.setColor(0xffffffff);
                    strokePaint.setStyle(Paint.Style.STROKE);
                    canvas.drawRoundRect(bounds, radius, radius, strokePaint);
                    strokePaint.setStyle(Paint.Style.FILL);
                    float textWH[] = measureTextBounds(strokePaint, overlayText);
                    // Example: viewWidth 400, text width 200 and padding 10 give x = 200 - 100 +
                    // 10 = 110, and the baseline sits the measured text height above the bottom.
                    canvas.drawText(overlayText, viewWidth / 2 - textWH[0] / 2 + padding, viewHeight - textWH[1], strokePaint);
                }
            }
        }
    }

    /* *************************************************
     * Public methods
     * ************************************************/
    public void setSourceBitmap(Bitmap bm) {
        useSuperDraw = false;
        sourceBitmap = bm;
        // Reuses a cached rounded bitmap for the current cacheKey if there is one; otherwise
        // onDraw rebuilds it. The key has to be set before this call for the lookup to match.
        roundedBitmap = bm == null ? null : bitmapCache != null ? bitmapCache.get(cacheKey) : null;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        useSuperDraw = true;
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        useSuperDraw = true;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        useSuperDraw = true;
        super.setImageResource(resId);
    }

    /**
     * Does not invalidate, and a cached rounded bitmap keeps its old corners until it is rebuilt.
     */
    public void setRadius(int r) {
        this.radius = r;
    }

    public void setInnerPadding(int p) {
        this.padding = p;
    }

    public void setOverlayVisible(boolean choice) {
        if (overlayVisible != choice) {
            overlayVisible = choice;
            invalidate();
        }
    }

    public boolean isOverlayVisible() {
        return overlayVisible;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    private Bitmap createRoundedBitmap(Bitmap bitmap) {
        Bitmap result = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            result = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);//画布
            Canvas canvas = new Canvas(result);
            strokePaint.setColor(0xff00ff00);
            strokePaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(bounds, radius, radius, strokePaint);
            canvas.drawBitmap(bitmap, null, bounds, maskPaint);
            // Stored under the current cacheKey so a later setSourceBitmap with the same key can
            // skip rendering.
            bitmapCache.put(cacheKey, result);
        }
        return result;
    }

    private static float[] measureTextBounds(Paint paint, String text) {
        float w = Math.abs(paint.measureText(text));
        float h = Math.abs(paint.ascent() + paint.descent());
        return new float[]{w, h};
    }

    public void clearCache() {
        if (bitmapCache != null) {
            bitmapCache.evictAll();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        if (bitmapCache == null) {
            int maxMemory = (int) Runtime.getRuntime().maxMemory();
            // Capacity is a hundredth of the maximum heap: a 256 MB heap gives about 2.68 MB, room
            // for five 400x300 ARGB_8888 bitmaps of 480,000 bytes each.
            bitmapCache = new LruCache<String, Bitmap>(maxMemory / 100) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmapSize(key, bitmap);
                }

                protected int bitmapSize(String key, Bitmap bitmap) {
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            };
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        clearCache();
        // onAttachedToWindow creates a fresh cache on the next attach.
        bitmapCache = null;
        super.onDetachedFromWindow();
    }

}
