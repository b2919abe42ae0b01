/*
 * Draws the view's drawable as a disc. Each onDraw turns the drawable into a bitmap, scales it to
 * cover the circle and paints it through a BitmapShader, then strokes an optional border ring. The
 * setters only store a value and invalidate, so all geometry comes from the current size and
 * padding at draw time. A shadow shrinks the circle by its radius so the blur stays inside the
 * view.
 */
package com.ixlaren.memobile.view.circleimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image cropped to a circle (centre-crop), with an optional border and shadow around it.
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    private int mBorderColor = Color.WHITE;
    private int mBorderWidth;
    private int mShadow;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    /**
     * In pixels.
     */
    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    /**
     * The radius of a soft shadow under the circle, in pixels (0 for none).
     */
    public void setShadow(int shadow) {
        mShadow = shadow;
        // Shadow layers on drawn shapes need software rendering. The layer type is not set back
        // when the shadow later goes to 0.
        if (shadow > 0) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        invalidate();
    }

    private Bitmap bitmapOf(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables other than BitmapDrawable are rasterised on every draw, at their intrinsic
        // size or at the view's size when they have none. Each side is at least 1 px so
        // createBitmap gets valid sizes.
        int w = Math.max(1, drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = bitmapOf(getDrawable());
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || w <= 0 || h <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // The shadow comes off the outer radius and the border off the inner one. A 100x100
        // content area with shadow 4 and border 2 gives radius 46 and an image radius of 44.
        float radius = Math.min(w, h) / 2f - mShadow;
        float innerRadius = radius - mBorderWidth;
        // When the border and shadow leave no room for the image, nothing is drawn, border
        // included.
        if (innerRadius <= 0) {
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger scale covers the circle's square (centre-crop). A 200x100 bitmap for an image
        // radius of 44 gets max(0.44, 0.88) = 0.88, so it is 176 wide and spills past the 88 px
        // square; the translation then centres it on the circle.
        float scale = Math.max(2 * innerRadius / bitmap.getWidth(), 2 * innerRadius / bitmap.getHeight());
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
        if (mShadow > 0) {
            mBitmapPaint.setShadowLayer(mShadow, 0, 0, 0x55000000);
        } else {
            mBitmapPaint.clearShadowLayer();
        }
        canvas.drawCircle(cx, cy, innerRadius, mBitmapPaint);
        if (mBorderWidth > 0) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // A stroke is centred on its path, so radius - width/2 lays the ring between the image
            // edge and the outer radius.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
