/*
 * Draws a spinning arc loader. A ValueAnimator running from 0 to 2 drives updateAngles, which
 * first stretches the arc's end and then pulls its start after it, while the whole canvas turns a
 * few degrees per frame. onAnimationRepeat carries the finished angles into the next cycle as its
 * base, so the arc keeps advancing. show, hide, attach, detach and screen on/off events all start
 * or stop the same animator, and show takes effect only while the view is attached.
 */
package com.taltetec.dialogbuilder.widget;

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

import com.taltetec.dialogbuilder.util.ContextUtils;
import com.taltetec.dialogbuilder.util.ThreadUtils;

/**
 * 圆形加载动画控件
 */
public class CircleLoadingView extends View {

    /**
     * Once endAngle passes this bound at a cycle repeat, the angles are reset rather than carried
     * forward, which keeps the ever-growing angle sums within int range.
     */
    private static final int MAX_SAFE_TIME = 1073741823;
    private static final int FULL_ANGLE = 360;
    // 当前圆弧最小角度
    private static final int MIN_SWEEP_ANGLE = 20;
    // 一次动画弧线变化角度
    private static final int MAX_SWEEP_ANGLE = 280;
    // 整体旋转步长
    private static final int ROTATE_STEP = 3;

    private Context context;

    /**
     * Canvas rotation in degrees, kept in 0..359 and advanced by ROTATE_STEP on each animation
     * frame, so spin speed follows the frame rate rather than duration.
     */
    private int rotation;
    private boolean shown;
    private boolean attached;
    private boolean showBackground;
    /**
     * Length of one 0-to-2 cycle. It is read only in startAnimator, so setDuration applies from
     * the next start and stays 0 until set.
     */
    private long duration;
    /**
     * Start and end angles at the beginning of the current cycle; updateAngles adds progress to
     * these.
     */
    private int baseAngle;
    private int baseSweep;
    private int startAngle;
    private int endAngle;
    private float centerX;
    private float centerY;
    private RectF arcRect;
    private RectF squareRect;
    private ValueAnimator animator;
    private Paint arcPaint;
    private Paint backgroundPaint;



    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        setBackgroundColor(0x00000000);
        initAnimator();
        initPaints();
    }



    private void initPaints() {
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.SQUARE);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.SQUARE);
        backgroundPaint.setColor(Color.parseColor("#73818181"));
    }

    private void initAnimator() {
        // Values 0..1 grow the arc's end and values 1..2 move its start, so one cycle advances
        // both ends by MAX_SWEEP_ANGLE.
        animator = ValueAnimator.ofFloat(0, 2);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = w - (getPaddingLeft() + getPaddingRight());
        int height = h - (getPaddingTop() + getPaddingBottom());

        centerX = getPaddingLeft() + width / 2.0F;
        centerY = getPaddingTop() + height / 2.0F;

        // Takes the largest centered square inside the padding: with w=200, h=100 and no padding,
        // the side is 100, left is 50 and top is 0, giving 50..150 by 0..100.
        int sideLength = width > height ? height : width;
        float left = (width - sideLength) / 2.0F + getPaddingLeft();
        float top = (height - sideLength) / 2.0F + getPaddingTop();

        arcRect = new RectF(left, top, sideLength + left, sideLength + top);
        squareRect = new RectF(arcRect);
        updateArcRect();
    }

    private void updateArcRect() {
        if (arcRect != null) {
            float inset = arcPaint.getStrokeWidth();
            arcRect.set(squareRect);
            // Half the stroke is inset on each side so the stroke's outer edge touches the square.
            // A 100px square with a 10px stroke gives a 90px arc rect, and the background circle
            // of radius 45 likewise reaches 50.
            arcRect.inset(inset / 2.0F, inset / 2.0F);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int sc = canvas.save();
        canvas.rotate(rotation, centerX, centerY);
        int angleDifferent = (endAngle - startAngle);
        if (showBackground) {
            canvas.drawCircle(centerX, centerY, arcRect.width() / 2.0F, backgroundPaint);
        }
        canvas.drawArc(arcRect, startAngle, angleDifferent, false, arcPaint);
        canvas.restoreToCount(sc);
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        // 1 and 0 are View.SCREEN_STATE_ON and SCREEN_STATE_OFF. Screen off stops the animator;
        // screen on restarts it only if show succeeded.
        if (1 == screenState) {
            if (shown && !isAnimating()) {
                startAnimator();
            }
        } else if (screenState == 0) {
            if (isAnimating()) {
                stopAnimator();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shown && !isAnimating()) {
            startAnimator();
        }
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        if (isAnimating()) {
            stopAnimator();
        }
        super.onDetachedFromWindow();
    }

    private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            updateAngles((float)animation.getAnimatedValue());
        }
    };

    private void updateAngles(float angle) {
        rotation = (rotation + ROTATE_STEP) % FULL_ANGLE;

        // Worked cycle from reset (start 0, end 20): value 0.5 gives end 160, value 1 gives end
        // 300, value 1.5 gives start 140, and value 2 gives start 280, leaving a 20 degree arc.
        if (angle <= 1.0F) {
            endAngle = baseSweep + Math.round(MAX_SWEEP_ANGLE * angle);
        } else {
            float offsetAngle = angle - 1.0F;
            startAngle = baseAngle + Math.round(MAX_SWEEP_ANGLE * offsetAngle);
            // Keeps at least MIN_SWEEP_ANGLE of arc visible if the start would overtake the end.
            if (endAngle - startAngle < MIN_SWEEP_ANGLE) {
                startAngle = endAngle - MIN_SWEEP_ANGLE;
            }
        }
        invalidate();
    }

    private final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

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
            if (endAngle <= MAX_SAFE_TIME) {
                // The next cycle builds on where this one ended, so the angles grow until the
                // MAX_SAFE_TIME check resets them.
                baseAngle = startAngle;
                baseSweep = endAngle;
            } else {
                resetAngles();
            }
        }
    };

    private void resetAngles() {
        rotation = 0;
        baseAngle = 0;
        baseSweep = baseAngle + MIN_SWEEP_ANGLE;
        startAngle = baseAngle;
        endAngle = baseSweep;
    }

    private void stopAnimator() {
        // Listeners are removed before end() so its jump to the final value never reaches
        // updateAngles or onAnimationRepeat; startAnimator adds them back.
        animator.removeUpdateListener(updateListener);
        animator.removeListener(animatorListener);
        animator.setRepeatCount(0);
        animator.setDuration(0L);
        animator.end();
    }


    private void startAnimator() {
        // Every start begins from a 20 degree arc at angle 0, with rotation at 0.
        resetAngles();
        animator.addUpdateListener(updateListener);
        animator.addListener(animatorListener);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(duration);
        animator.start();
    }

    public void show() {
        if (!ThreadUtils.isMainThread()) {
            throw new RuntimeException("请勿在非UI线程中调用此方法");
        }

        // Calls made before attachment are ignored and leave shown false, so onAttachedToWindow
        // will not start the animation; show must be called again after attaching.
        if (!shown && attached) {
            // GONE becomes VISIBLE, but INVISIBLE is left as it is.
            if (getVisibility() != View.INVISIBLE) {
                setVisibility(View.VISIBLE);
            }

            // shown is set even when this check fails, so onScreenStateChanged can start the
            // animator once the screen turns on.
            if (ContextUtils.isScreenOn(context)) {
                startAnimator();
            }
            shown = true;
        }
    }

    public void hide() {
        if (!ThreadUtils.isMainThread()) {
            throw new RuntimeException("请勿在非UI线程中调用此方法");
        }

        if (shown) {
            stopAnimator();
            // Only a VISIBLE view becomes GONE; an INVISIBLE one keeps its state.
            if (getVisibility() == View.VISIBLE) {
                setVisibility(View.GONE);
            }
            shown = false;
        }
    }

    public boolean isAnimating() {
        return animator.isRunning();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setColor(int color) {
        arcPaint.setColor(color);
    }

    public void setStrokeWidth(float px) {
        arcPaint.setStrokeWidth(px);
        backgroundPaint.setStrokeWidth(px);
        updateArcRect();
    }

    public void setShowBackground(boolean showBackground) {
        this.showBackground = showBackground;
    }
}
