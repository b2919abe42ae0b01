/*
 * Draws a spinning arc loading indicator whose length and position are driven by one repeating
 * ValueAnimator running from 0 to 2. Each animation frame goes through calculateValue, which first
 * grows the arc's end and then pulls in its start, and then calls invalidate so that onDraw paints
 * the arc on a canvas that also rotates a little every frame. The public start and stop methods
 * record the requested state in mIsStart, but they only drive the animator when the view is
 * attached and the screen is on. The attach, detach and screen-state callbacks later pause or
 * resume the animator to match that recorded state.
 */
package com.ixlaren.memobile.view.circleloadingview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.ixlaren.memobile.base.BaseView;
import com.ixlaren.memobile.utils.ScreenUtils;
import com.ixlaren.memobile.utils.UIThreadUtil;

/**
 * 圆形loading
 */
public class CircleLoadingView extends BaseView {

    private static final int DEGREE_3 = 3;

    private static final int DEGREE_20 = 20;

    private static final int DEGREE_280 = 280;

    private static final int DEGREE_360 = 360;

    /**
     * Ceiling for the ever-growing end angle; once a cycle ends above it, the repeat listener
     * resets all angles to their starting values.
     */
    private static final int MAX_ANGLE = 1073741823;

    /**
     * 圆的区域大小
     */
    private RectF mRectF;

    /**
     * 画笔
     */
    private Paint mPaint;

    private float mHalfWidth;

    private float mHalfHeight;

    /**
     * 整个旋转角度
     */
    private int mWholeAngle;

    private int mStartAngle;

    private int mEndAngle;

    /**
     * Start and end angles captured at the last repeat; each new cycle grows the arc relative to
     * these values.
     */
    private int mLastEndAngle;

    private int mLastStartAngle;

    private ValueAnimator mValueAnimator;

    private long mDuration;

    /**
     * Requested state set by start and stop, kept apart from whether the animator is actually
     * running so that attach and screen-on events can resume it.
     */
    private boolean mIsStart;

    private boolean mShowBgCircle;

    private Paint mBgPaint;

    private boolean mIsAttachedWindow;

    private Context mContext;

    private final  ValueAnimator.AnimatorUpdateListener updateListener =
            new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            calculateValue((float) animation.getAnimatedValue());
        }
    };

    private final Animator.AnimatorListener listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            // Carry the current angles into the next cycle so the arc keeps moving forward instead
            // of jumping back.
            if (mEndAngle <= MAX_ANGLE) {
                mLastStartAngle = mStartAngle;
                mLastEndAngle = mEndAngle;
                return;
            }
            reset();
        }
    };

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setBackgroundColor(Color.TRANSPARENT);
        initAnimator();
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 画笔
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeCap(Paint.Cap.SQUARE);
        mBgPaint.setColor(Color.parseColor("#73818181"));
    }

    private void initAnimator() {
        // Each cycle has two halves: from 0 to 1 the arc's end grows, and from 1 to 2 its start
        // catches up.
        mValueAnimator = ValueAnimator.ofFloat(0.0f, 2.0f);
        mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
        mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int newW = w - (getPaddingLeft() + getPaddingRight());
        int newH = h - (getPaddingTop() + getPaddingBottom());
        // The rotation pivot is the centre of the full view size, with padding ignored.
        mHalfWidth = w / 2.0f;
        mHalfHeight = h / 2.0f;
        int sideLength;
        // The shorter padded side sets the square. Example: w=200, h=100, padding 10 on every side
        // gives newW=180 and newH=80, so the side is 80, startX=(180-80)/2+10=60 and startY=10,
        // and the rect is (60,10,140,90).
        if (newW > newH) {
            sideLength = newH;
        } else {
            sideLength = newW;
        }
        float startX = (newW - sideLength) / 2.0f + getPaddingLeft();
        float startY = (newH - sideLength) / 2.0f + getPaddingTop();
        mRectF = new RectF(startX, startY, sideLength + startX, sideLength + startY);
        setInsets();
    }

    /**
     * Shrinks the rect by half the stroke on each side so the stroke, which is centred on the
     * path, stays inside the square. A stroke of 8 insets each edge by 4.
     */
    private void setInsets() {
        if (mRectF != null) {
            float insets = mPaint.getStrokeWidth();
            mRectF.inset(insets / 2.0f, insets / 2.0f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int sc = canvas.save();
        canvas.rotate(mWholeAngle, mHalfWidth, mHalfHeight);
        int angleDifferent = mEndAngle - mStartAngle;
        if (mShowBgCircle) {
            canvas.drawCircle(mHalfWidth, mHalfHeight, mRectF.width() / 2, mBgPaint);
        }
        canvas.drawArc(mRectF, mStartAngle, angleDifferent, false, mPaint);
        canvas.restoreToCount(sc);
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        // Uses View's screen-state values: 1 means the screen is on and 0 means it is off. The
        // animation resumes on screen-on only if start was requested.
        if (1 == screenState) {
            if (mIsStart && !isRunning()) {
                startWithoutState();
            }
        } else if (0 == screenState) {
            if (isRunning()) {
                stopWithoutState();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mIsStart && !isRunning()) {
            startWithoutState();
        }
        mIsAttachedWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        mIsAttachedWindow = false;
        if (isRunning()) {
            stopWithoutState();
        }
        super.onDetachedFromWindow();
    }

    private void calculateValue(final float progress) {
        // Adds 3 degrees on every update callback, so the spin speed depends on frame rate rather
        // than elapsed time.
        mWholeAngle = (mWholeAngle + DEGREE_3) % DEGREE_360;
        if (progress <= 1.0f) {
            mEndAngle = mLastEndAngle + Math.round(DEGREE_280 * progress);
        } else {
            float halfProgress = progress - 1;
            mStartAngle = mLastStartAngle + Math.round(DEGREE_280 * halfProgress);
            // Keeps the arc at least 20 degrees long. Example after reset: the end goes from 20 to
            // 300 over the first half, then the start goes from 0 toward 280, so at least 20
            // degrees stay visible.
            if ((mEndAngle - mStartAngle) < DEGREE_20) {
                mStartAngle = mEndAngle - DEGREE_20;
            }
        }
        invalidate();
    }

    private void reset() {
        mWholeAngle = 0;
        mLastStartAngle = 0;
        mLastEndAngle = mLastStartAngle + DEGREE_20;
        mStartAngle = mLastStartAngle;
        mEndAngle = mLastEndAngle;
    }

    private void stopWithoutState() {
        // Listeners are removed before end() so that the jump to the final value does not move the
        // angles or trigger a reset. With a zero duration and no repeats, end() finishes at once.
        mValueAnimator.removeUpdateListener(updateListener);
        mValueAnimator.removeListener(listener);
        mValueAnimator.setRepeatCount(0);
        mValueAnimator.setDuration(0);
        mValueAnimator.end();
    }

    private void startWithoutState() {
        // Restarts from a 20-degree arc at angle 0 and uses whichever duration was last set with
        // setDuration.
        reset();
        mValueAnimator.addUpdateListener(updateListener);
        mValueAnimator.addListener(listener);
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.setDuration(mDuration);
        mValueAnimator.start();
    }

    public void start() {
        if (!UIThreadUtil.isInUIThread()) {
            throw new RuntimeException("请勿在非UI线程中调用此方法");
        }

        if (!mIsStart && mIsAttachedWindow) {
            // A GONE view is made VISIBLE, while an INVISIBLE one is left as it is.
            if (getVisibility() != View.INVISIBLE) {
                setVisibility(View.VISIBLE);
            }

            // When the screen is off, only the flag is recorded, and onScreenStateChanged starts
            // the animator later.
            if (ScreenUtils.isScreenOn(mContext)) {
                startWithoutState();
            }

        }
        // The flag is set even when the view is detached, so onAttachedToWindow can start the
        // animation afterwards.
        mIsStart = true;
    }

    public void stop() {
        if (!UIThreadUtil.isInUIThread()) {
            throw new RuntimeException("请勿在非UI线程中调用此方法");
        }

        if (mIsStart) {
            stopWithoutState();
            // Only a VISIBLE view is hidden, and it is set to GONE.
            if (getVisibility() == View.VISIBLE) {
                setVisibility(View.GONE);
            }
        }
        mIsStart = false;
    }

    public boolean isRunning() {
        return mValueAnimator.isRunning();
    }

    public void setDuration(final long duration) {
        // Read only when the animator starts, so a change takes effect at the next start.
        mDuration = duration;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setCircleStrokeWidth(float width) {
        if (mRectF != null) {
            // Expands the rect by the old half-stroke first, so it returns to its full square size
            // before the new inset is applied.
            float oldInsets = mPaint.getStrokeWidth();
            mRectF.inset(-oldInsets / 2.0f, -oldInsets / 2.0f);
        }
        mPaint.setStrokeWidth(width);
        mBgPaint.setStrokeWidth(width);
        // The rect, restored to its full square above, is shrunk by half the new width.
        setInsets();
    }

    public void setShowBgCircle(boolean showBgCircle) {
        mShowBgCircle = showBgCircle;
    }

}
