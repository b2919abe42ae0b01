/*
 * Image view that draws its picture clipped to a rounded rectangle. While progress is from 0 to
 * 99, it also overlays a loading-colored rounded rectangle and two spinning white arcs.
 * setProgress stores the value and triggers a redraw, and onDraw advances the spin angle and keeps
 * scheduling frames until progress leaves that range. The image and spinner rectangles come from
 * onSizeChanged, so drawing depends on layout having run first. The loading color is read once
 * into a static field shared by all instances.
 */
package com.ixlaren.memobile.view.progressroundimageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.ImageUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;

public class ProgressRoundImageView extends AppCompatImageView {

    private RectF mImageRectF;
    private float mRound;

    private int mProgress;
    private float mRadius;
    private Paint mPaint;
    private RectF mLoadingRectF;
    private int mStartAngle;
    private int mRotateSpeed;
    private boolean mIsUpload;
    private RectF mProgressRectF;

    private Context mContext;
    /**
     * Static pair so the resource color is looked up only once; the first instance's context
     * supplies it for every later instance.
     */
    private static boolean isInit = false;
    private static int LOADING_BG;

    private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public ProgressRoundImageView(Context context) {
        this(context, null);
    }

    public ProgressRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initStaticValue();
        initFields();
    }

    private void initStaticValue() {
        if (!isInit) {
            synchronized (ProgressRoundImageView.class) {
                if (!isInit) {
                    LOADING_BG = ResourcesUtil
                            .getResourcesColor(mContext, R.color.progressroundimageview_loading_bg);
                    isInit = true;
                }
            }
        }
    }

    private void initFields() {
        // -1 means no progress, so only the image is drawn until setProgress is called.
        mProgress = -1;
        mRadius = 30;
        mRotateSpeed = 10;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        mPaint.setStrokeWidth(8);
        mProgressRectF = new RectF();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mImageRectF = new RectF(0, 0, w, h);

        float centerX = w / 2.0f;
        float centerY = h / 2.0f;
        // The spinner box is a square of side 2*mRadius centered in the view: with w=200, h=120
        // and radius 30 it spans x 70..130 and y 30..90. A radius changed later applies only at
        // the next size change.
        mLoadingRectF = new RectF(centerX - mRadius, centerY - mRadius, centerX + mRadius, centerY + mRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawImage(canvas);

        // 100 or above, and any negative value, skip the overlay and also end the redraw loop
        // below.
        if (mProgress >= 0 && mProgress < 100) {
            mStartAngle += mRotateSpeed;
            // Wraps the angle into 0..359; with speed 10 a full turn takes 36 frames.
            if (mStartAngle >= 360) {
                mStartAngle -= 360;
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(LOADING_BG);
            if (mIsUpload) {
                // Upload mode covers only the part not yet done, measured from the left: at
                // progress 40 on a 200 px view the overlay spans x=80..200.
                mProgressRectF.left = mImageRectF.left + mImageRectF.width() * mProgress / 100;
                mProgressRectF.right = mImageRectF.right;
                mProgressRectF.top = mImageRectF.top;
                mProgressRectF.bottom = mImageRectF.bottom;
                canvas.drawRoundRect(mProgressRectF, mRound, mRound, mPaint);
            } else {
                canvas.drawRoundRect(mImageRectF, mRound, mRound, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            canvas.drawArc(mLoadingRectF, mStartAngle, 100, false, mPaint);
            // Two 100-degree arcs half a turn apart make the symmetrical spinner.
            canvas.drawArc(mLoadingRectF, mStartAngle + 180, 100, false, mPaint);

            // Scheduling another frame keeps the spinner turning, because each onDraw advances the
            // angle again.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                postInvalidateOnAnimation();
            else
                postInvalidate();
        }
    }

    private void drawImage(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        if (drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
            return;
        }
        final Matrix matrix = getImageMatrix();
        // Shortcut when there is no matrix and no top or left padding: the drawable is drawn as
        // is, without rounded corners.
        if (matrix == null && getPaddingTop() == 0 && getPaddingLeft() == 0) {
            drawable.draw(canvas);
        } else {
            int saveCount = canvas.getSaveCount();
            canvas.save();

            if (getCropToPadding()) {
                final int scrollX = getScrollX();
                final int scrollY = getScrollY();
                canvas.clipRect(scrollX + getPaddingLeft(), scrollY + getPaddingTop(), scrollX + getRight()
                        - getLeft() - getPaddingRight(), scrollY + getBottom() - getTop() - getPaddingBottom());
            }
            canvas.translate(getPaddingLeft(), getPaddingTop());

            // The bitmap becomes a clamped shader under the image matrix, so the rounded rectangle
            // shows the image laid out as the matrix places it.
            Bitmap bitmap = getBitmapFromDrawable(drawable);
            BitmapShader mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (matrix!=null) {
                mBitmapShader.setLocalMatrix(matrix);
            }
            mBitmapPaint.setShader(mBitmapShader);
            canvas.drawRoundRect(mImageRectF, mRound, mRound, mBitmapPaint);
            // Restores the clip and translation, so the overlay is drawn in unpadded view
            // coordinates.
            canvas.restoreToCount(saveCount);
        }
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            return ImageUtils.DrawableUtil.drawableToBitmap(drawable);
        }
    }

    public void setRound(float round) {
        mRound = round;
    }

    /**
     * 设置进度和方向
     *
     * @param progress
     * @param isUpload
     */
    public void setProgress(int progress, boolean isUpload) {
        mProgress = progress;
        mIsUpload = isUpload;
        invalidate();
    }

    /**
     * 设置圆弧的宽度
     *
     * @param width
     */
    public void setCircleWidth(float width) {
        mPaint.setStrokeWidth(width);
    }

    /**
     * 设置圆弧的半径
     *
     * @param radius 圆弧半径
     */
    public void setCircleRadius(float radius) {
        mRadius = radius;
    }

    /**
     * 设置圆弧的旋转速度
     *
     * @param speed 1-10
     */
    public void setRotateSpeed(int speed) {
        // Clamps to 1..10 degrees per frame: 0 or -5 becomes 1, and 25 becomes 10.
        if (speed <= 0) {
            speed = 1;
        } else if (speed > 10) {
            speed = 10;
        }
        mRotateSpeed = speed;
    }
}
