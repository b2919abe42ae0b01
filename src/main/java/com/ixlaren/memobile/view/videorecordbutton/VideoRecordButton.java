/*
 * Draws a round record button as an outer circle, a shadowed inner circle and a clockwise progress
 * arc. On press, a 200 ms animator drives mAnimationProgress from its current value to 1, growing
 * the outer circle and resizing the inner one. When that animation ends, a countdown timer fills
 * the arc over mRecordTime and then injects an ACTION_UP. Release animates back to 0 and stops the
 * timer. OnButtonTouchListener hears the start, end and cancel of each direction. Geometry is
 * derived only once the view has a size; setters called earlier just store values.
 */
package com.ixlaren.memobile.view.videorecordbutton;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VideoRecordButton extends View {
    /**
     * Direction of the current or last press animation; mTouchState picks which listener callbacks
     * fire.
     */
    private static final int TOUCH_DOWN = 1;
    private static final int TOUCH_UP = -1;
    private static final int DEFAULT_RECORD_TIME = 10 * 1000;
    /**
     * Timer tick in milliseconds, so the arc is redrawn about 33 times a second.
     */
    private static final int COUNT_DOWN_INTERVAL = 30;
    private OnButtonTouchListener mButtonTouchListener;
    private int mOutCircleColor = Color.GRAY;

    private int mInCircleColor = Color.WHITE;
    private Paint mButtonPaint;

    private int mShadowColor = Color.GRAY;
    private float mShadowRadius;
    private Paint mProgressPaint;
    private float mCenterX;

    private float mCenterY;

    /**
     * False until onSizeChanged sees a non-zero size; drawing and geometry setters wait for it.
     */
    private boolean mIsInit = false;

    /**
     * When set, a press only reports onTouchDownCancel and never animates or records.
     */
    private boolean mIsOnlyCamera;
    /**
     * Makes sure each press runs touchUp once, even if the timer's injected ACTION_UP is followed
     * by the real finger lift.
     */
    private boolean mHasTouchUp = false;
    private float mOutCircleOriginalRadius;
    private float mOutCircleScaleRadius;
    private float mInCircleOriginalRadius;

    private float mCCMargin;
    private float mCVPadding;
    /**
     * Inner radius at full press as a fraction of the fully grown outer radius.
     */
    private float mScaleCCRatio;

    private float mOutCircleRadiusDiff;
    private float mInCircleRaiusDiff;
    private ValueAnimator mTouchAnimator;

    private float mInCircleRadius;

    private float mOutCircleRadius;

    /**
     * Set before each animator starts, and read by mListener for its callbacks.
     */
    private int mTouchState = TOUCH_UP;
    private RectF mProgressRectF;
    /**
     * Sweep of the progress arc in degrees, from 0 to 360.
     */
    private float mAngle;
    private long mRecordTime = DEFAULT_RECORD_TIME;
    private CountDownTimer mCountDownTimer;
    /**
     * 0 at rest and 1 fully pressed; both animators start from it, so a reversal continues from
     * the current size.
     */
    private float mAnimationProgress;

    public VideoRecordButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Software layer so the shadow layer set on the paint in onDraw is rendered around a
        // circle.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initFields(context);
    }

    public void isOnlyCamera(boolean isOnlyCamera) {
        mIsOnlyCamera = isOnlyCamera;
    }

    public VideoRecordButton(Context context) {
        this(context, null);
    }

    public VideoRecordButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initFields(Context context) {
        mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.SQUARE);
        float scale = context.getResources().getDisplayMetrics().density;
        mShadowRadius = 5 * scale;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        int width;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Squares the view to the smaller side, using the mode of that side's spec; a 300 by 500
        // request measures as 300 by 300.
        int min = Math.min(widthSize, heightSize);
        if (min == widthSize) {
            width = widthMeasureSpec;
            height = MeasureSpec.makeMeasureSpec(min, MeasureSpec.getMode(widthMeasureSpec));
        } else {
            width = MeasureSpec.makeMeasureSpec(min, MeasureSpec.getMode(heightMeasureSpec));
            height = heightMeasureSpec;
        }
        super.onMeasure(width, height);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Integer halving: w = 201 gives a centre at 100 and a full-press outer radius of 98.
        if (w > 0 && h > 0) {
            mCenterX = w / 2;
            mCenterY = h / 2;
            mOutCircleScaleRadius = Math.min(w, h) / 2 - 2;
            calculateBase();
            calculateRadius();
            calculateProgress();
            mIsInit = true;
        }
    }

    /**
     * Radii at rest and at full press: with a full-press outer radius of 98, CV padding 10, CC
     * margin 8 and ratio 0.7, the outer grows from 88 to 98 while the inner shrinks from 80 to
     * 68.6.
     */
    private void calculateBase() {
        mOutCircleOriginalRadius = mOutCircleScaleRadius - mCVPadding;
        mInCircleOriginalRadius = mOutCircleOriginalRadius - mCCMargin;
        float mInCircleScaleRadius = mOutCircleScaleRadius * mScaleCCRatio;
        mOutCircleRadiusDiff = mOutCircleScaleRadius - mOutCircleOriginalRadius;
        mInCircleRaiusDiff = mInCircleScaleRadius - mInCircleOriginalRadius;

    }

    /**
     * Linear blend between rest and full-press radii; at progress 0.5 the example gives outer 93
     * and inner 74.3.
     */
    private void calculateRadius() {
        mOutCircleRadius = mOutCircleOriginalRadius + mOutCircleRadiusDiff * mAnimationProgress;
        mInCircleRadius = mInCircleOriginalRadius + mInCircleRaiusDiff * mAnimationProgress;
    }

    private void calculateProgress() {
        mProgressRectF =
                new RectF(mCenterX - mOutCircleRadius, mCenterY - mOutCircleRadius, mCenterX + mOutCircleRadius, mCenterY + mOutCircleRadius);
        // Insets by half the stroke so the arc's outer edge lines up with the outer circle. It
        // uses the stroke width current at this call.
        float strokeWidth = mProgressPaint.getStrokeWidth() / 2;
        mProgressRectF.inset(strokeWidth, strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIsInit) {
            mButtonPaint.setColor(mOutCircleColor);
            canvas.drawCircle(mCenterX, mCenterY, mOutCircleRadius, mButtonPaint);
            mButtonPaint.setColor(mInCircleColor);
            // The shadow is applied only to the inner circle and cleared afterwards, so the arc's
            // paint and the next frame's outer circle get none.
            mButtonPaint.setShadowLayer(mShadowRadius, 0, 0, mShadowColor);
            canvas.drawCircle(mCenterX, mCenterY, mInCircleRadius, mButtonPaint);
            mButtonPaint.clearShadowLayer();
            if (mAngle > 0) {
                // Starts at the top (-90 degrees) and sweeps clockwise.
                canvas.drawArc(mProgressRectF, -90, mAngle, false, mProgressPaint);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mIsOnlyCamera) {
                    mHasTouchUp = true;
                    if (mButtonTouchListener != null) {
                        mButtonTouchListener.onTouchDownCancel();
                    }
                } else {
                    mHasTouchUp = false;
                    touchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mHasTouchUp) {
                    touchUp();
                    mHasTouchUp = true;
                }
                // Runs on every lift or cancel, including the injected one, whether or not touchUp
                // ran.
                performClick();
                break;
            default:
                break;
        }
        // Consuming every event keeps ACTION_UP and ACTION_CANCEL coming to this view after
        // ACTION_DOWN.
        return true;
    }

    private void startCountDown() {
        final float recordTime = mRecordTime;
        mCountDownTimer = new CountDownTimer(mRecordTime, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed share of the record time: with 10000 ms total and 7000 ms left, progress
                // is 0.3, an arc of 108 degrees.
                float progress = (recordTime - millisUntilFinished) / mRecordTime;
                setProgress(progress);
            }

            @Override
            public void onFinish() {
                setProgress(1);
                mCountDownTimer = null;
                long currentTime = SystemClock.uptimeMillis();
                // Ends recording as a finger lift at the centre would; onTouchEvent then runs
                // touchUp unless the press was already released.
                MotionEvent event = MotionEvent.obtain(currentTime, currentTime, MotionEvent.ACTION_UP, getWidth() / 2, getHeight() / 2, 0);
                dispatchTouchEvent(event);
            }
        }.start();
    }

    private void stopCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps the press animation and the timer from firing on a detached view.
        if (mTouchAnimator != null) {
            mTouchAnimator.removeAllListeners();
            mTouchAnimator.cancel();
        }
        stopCountDown();
    }


    /**
     * The three geometry setters recompute every radius and the arc bounds and redraw once sized;
     * before that, onSizeChanged applies them.
     */
    public void setCCMargin(float margin) {
        this.mCCMargin = margin;
        invalidateIfNeed(true);
    }

    public void setCVMargin(float cVMargin) {
        this.mCVPadding = cVMargin;
        invalidateIfNeed(true);
    }

    public void setScaleICRatio(float scaleICRatio) {
        this.mScaleCCRatio = scaleICRatio;
        invalidateIfNeed(true);
    }

    /**
     * Colour, shadow and stroke setters change no geometry and cause no redraw; they show on the
     * next draw. A new stroke width reaches the arc bounds at the next recalculation.
     */
    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
    }

    public void setShadowColor(int color) {
        mShadowColor = color;
    }

    public void setShadowRadius(float radius) {
        mShadowRadius = radius;
    }

    public void setProgressWidth(float width) {
        mProgressPaint.setStrokeWidth(width);
    }

    public void setOutCircleColor(int color) {
        mOutCircleColor = color;
    }

    public void setInCircleColor(int color) {
        mInCircleColor = color;
    }

    /**
     * Clamps to 0..1: 1.5 draws a full 360-degree ring and -0.2 hides the arc.
     */
    public void setProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        this.mAngle = 360 * progress;
        invalidateIfNeed(false);
    }

    public void touchDown() {
        // Cancelling first fires the old animator's cancel callback while mTouchState still holds
        // the previous direction, so that direction is reported as cancelled.
        if (mTouchAnimator != null) {
            mTouchAnimator.cancel();
        }
        mTouchAnimator = ValueAnimator.ofFloat(mAnimationProgress, 1);
        mTouchAnimator.addUpdateListener(mUpdateListener);
        mTouchAnimator.addListener(mListener);
        mTouchAnimator.setDuration(200);
        // Must be set before start() so onAnimationStart reports a press.
        mTouchState = TOUCH_DOWN;
        mTouchAnimator.start();

    }

    public void touchUp() {
        if (mTouchAnimator != null) {
            mTouchAnimator.cancel();
        }
        mTouchAnimator = ValueAnimator.ofFloat(mAnimationProgress, 0);
        mTouchAnimator.addUpdateListener(mUpdateListener);
        mTouchAnimator.addListener(mListener);
        mTouchAnimator.setDuration(200);
        mTouchState = TOUCH_UP;
        mTouchAnimator.start();
    }

    /**
     * Pass true only when radii or margins changed; progress updates just redraw.
     */
    private void invalidateIfNeed(boolean calculateIfNeed) {
        if (mIsInit) {
            if (calculateIfNeed) {
                calculateBase();
                calculateRadius();
                calculateProgress();
            }
            invalidate();
        }
    }

    private final ValueAnimator.AnimatorUpdateListener mUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Shared by both animators: each frame updates the radii and arc bounds from the
            // animated value and redraws.
            mAnimationProgress = (float) animation.getAnimatedValue();
            calculateRadius();
            calculateProgress();
            invalidate();
        }
    };
    private final Animator.AnimatorListener mListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            // Start and stop of the countdown live inside this null check, so with no
            // OnButtonTouchListener the timer never runs.
            if (mButtonTouchListener != null) {
                switch (mTouchState) {
                    case TOUCH_UP:
                        // Stopping at the start of release keeps the timer from injecting another
                        // ACTION_UP during the shrink.
                        stopCountDown();
                        mButtonTouchListener.onTouchUpStart();
                        break;
                    case TOUCH_DOWN:
                        mButtonTouchListener.onTouchDownStart();
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (mButtonTouchListener != null) {
                switch (mTouchState) {
                    case TOUCH_UP:
                        mButtonTouchListener.onTouchUpEnd();
                        break;
                    case TOUCH_DOWN:
                        mButtonTouchListener.onTouchDownEnd();
                        // Recording time starts only once the button is fully grown; a release
                        // during growth cancels this animator instead, so no timer starts.
                        startCountDown();
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            // Detaching from the cancelled animator keeps its later callbacks, such as the end
            // that follows a cancel, from reaching this listener and starting the timer.
            animator.removeListener(this);
            if (mButtonTouchListener != null) {
                switch (mTouchState) {
                    case TOUCH_UP:
                        mButtonTouchListener.onTouchUpCancel();
                        break;
                    case TOUCH_DOWN:
                        mButtonTouchListener.onTouchDownCancel();
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    public void setOnButtonTouchListener(OnButtonTouchListener listener) {
        mButtonTouchListener = listener;
    }

    /**
     * Read when the next countdown starts; a running timer keeps its old length.
     */
    public void setRecordTime(long millis) {
        this.mRecordTime = millis;
    }

    /**
     * Each press direction reports start, then either end or cancel.
     */
    public interface OnButtonTouchListener {
        void onTouchDownStart();

        void onTouchDownEnd();

        void onTouchDownCancel();

        void onTouchUpStart();

        void onTouchUpEnd();

        void onTouchUpCancel();
    }
}
