/*
 * Plain view with the same loading overlay as the image variant but no image underneath. While
 * progress is from 0 to 99, it fills a rounded rectangle and spins two white arcs, redrawing every
 * 10 ms until progress leaves that range. Geometry comes from onSizeChanged, and the loading color
 * is loaded once into a static field.
 */
package com.ixlaren.memobile.view.progressroundimageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseView;
import com.ixlaren.memobile.utils.ResourcesUtil;

public class ProgressRoundView extends BaseView {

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
     * These static fields are separate from the image variant's, so each class loads the color
     * once.
     */
    private static boolean isInit = false;
    private static int LOADING_BG;

    public ProgressRoundView(Context context) {
        this(context, null);
    }

    public ProgressRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressRoundView(Context context, AttributeSet attrs, int defStyle) {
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
        // -1 draws nothing at all, since this view has no image underneath.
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
        // A radius set later applies only after the next size change, since the box is built here.
        mLoadingRectF = new RectF(centerX - mRadius, centerY - mRadius, centerX + mRadius, centerY + mRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Values outside 0..99 draw nothing and end the redraw loop.
        if (mProgress >= 0 && mProgress < 100) {
            mStartAngle += mRotateSpeed;
            if (mStartAngle >= 360) {
                mStartAngle -= 360;
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(LOADING_BG);
            if (mIsUpload) {
                mProgressRectF.left = mImageRectF.left;
                // Here upload mode fills the finished part from the left: progress 40 on a 200 px
                // view gives x 0..80, the mirror of the image variant.
                mProgressRectF.right = mImageRectF.right*mProgress/100;
                mProgressRectF.top = mImageRectF.top;
                mProgressRectF.bottom = mImageRectF.bottom;
                canvas.drawRoundRect(mProgressRectF, mRound, mRound, mPaint);
            } else {
                canvas.drawRoundRect(mImageRectF, mRound, mRound, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            // The two 100-degree arcs start half a turn apart.
            canvas.drawArc(mLoadingRectF, mStartAngle, 100, false, mPaint);
            canvas.drawArc(mLoadingRectF, mStartAngle + 180, 100, false, mPaint);
            // The fixed 10 ms delay sets the frame pace; at speed 10 one turn takes 36 frames, so
            // at least 360 ms.
            postInvalidateDelayed(10);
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
        // Out-of-range speeds are clamped: 0 becomes 1, and 15 becomes 10.
        if (speed <= 0) {
            speed = 1;
        } else if (speed > 10) {
            speed = 10;
        }
        mRotateSpeed = speed;
    }
}
