/*
 * Draws a press-to-grow progress ring: a filled outer disc in ringColor, an inner disc in
 * circleColor with a soft shadow, and a clockwise arc from twelve o'clock showing progress. A
 * touch down animates animationFraction toward 1 and a release or cancel animates it back toward
 * 0. Each animation frame turns that fraction into the two disc radii and the arc rectangle, then
 * redraws. Sizes come from onSizeChanged, and drawing and recomputation are held back by the ready
 * flag until a real size has arrived. The AnimationListener hears start, end and cancel for
 * whichever direction was current.
 */
package com.rallenex.video.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ProgressRingView extends View {

    private static final int DIRECTION_HIDE = -1;
    private static final int DIRECTION_SHOW = 1;

    private RectF arcBounds;
    private Paint arcPaint, fillPaint;

    // Necessary configs
    private int ringColor = 0xFF888888;
    private int circleColor = 0xFFFFFFFF;
    private float cvPadding;
    private float ccMargin;
    private float scaleCcRatio;

    private float baseRadius, centerY, maxRadius;
    /**
     * Both deltas are added in full at fraction 1. glowDelta can be negative, so the inner disc
     * may shrink while the outer disc grows.
     */
    private float radiusDelta, glowDelta;  // When show/hide, increase or decrease
    private float ringRadius, glowBaseRadius;
    private float currentRadius, glowRadius;

    private float sweepAngle;
    private int shadowColor = 0xFF888888;
    private float shadowBlur;

    private float animationFraction;
    private boolean ready = false;
    private int direction = DIRECTION_HIDE;
    private AnimationListener listener;
    private ValueAnimator animator;

    /**
     * Runs on every animation frame. Radii and arc bounds must be updated before invalidate, or
     * the frame would draw the previous size.
     */
    private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            animationFraction = (float) animation.getAnimatedValue();
            updateRadii();
            updateArcBounds();
            invalidate();
        }
    };

    private final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (listener != null) {
                switch (direction) {
                    case DIRECTION_HIDE:
                        listener.onHideStart();
                        break;
                    case DIRECTION_SHOW:
                        listener.onShowStart();
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (listener != null) {
                switch (direction) {
                    case DIRECTION_HIDE:
                        listener.onHideEnd();
                        break;
                    case DIRECTION_SHOW:
                        listener.onShowEnd();
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Detaching here stops this shared listener from reporting anything more for the
            // animator that show or hide has just replaced.
            animation.removeListener(this);
            if (listener != null) {
                switch (direction) {
                    case DIRECTION_HIDE:
                        listener.onHideCancel();
                        break;
                    case DIRECTION_SHOW:
                        listener.onShowCancel();
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            // ignored
        }
    };

    public ProgressRingView(Context context) {
        this(context, null);
    }

    public ProgressRingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressRingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Software rendering is needed because Paint.setShadowLayer on shapes is ignored under
        // hardware acceleration on older Android versions, and onDraw relies on it for the inner
        // disc.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        initPaints(context);
    }

    private void initPaints(final Context context) {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.SQUARE);
        float density = context.getResources().getDisplayMetrics().density;
        shadowBlur = 5f * density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A zero or negative size leaves ready false, so onDraw draws nothing and refresh does
        // nothing.
        if (w <= 0 || h <= 0) {
            return;
        }
        // These are integer divisions. For a width of 201, baseRadius is 100. The 2-pixel margin
        // keeps the fully grown disc inside the view.
        baseRadius = w / 2;
        centerY = h / 2;
        maxRadius = Math.min(w, h) / 2 - 2;
        computeRadii();
        updateRadii();
        updateArcBounds();
        ready = true;
    }

    /**
     * Example: a 200×200 view gives maxRadius 98. With cvPadding 10, ringRadius is 88 and
     * radiusDelta is 10. With ccMargin 8, glowBaseRadius is 80. With scaleCcRatio 0.7 the target
     * is 68.6, so glowDelta is -11.4.
     */
    private void computeRadii() {
        ringRadius = maxRadius - cvPadding;
        glowBaseRadius = ringRadius - ccMargin;
        float mInCircleScaleRadius = maxRadius * scaleCcRatio;
        radiusDelta = maxRadius - ringRadius;
        glowDelta = mInCircleScaleRadius - glowBaseRadius;
    }

    /**
     * Linear interpolation. In the example above, fraction 0.5 gives currentRadius 93 and
     * glowRadius 74.3.
     */
    private void updateRadii() {
        currentRadius = ringRadius + radiusDelta * animationFraction;
        glowRadius = glowBaseRadius + glowDelta * animationFraction;
    }

    private void updateArcBounds() {
        arcBounds = new RectF(baseRadius - currentRadius, centerY - currentRadius,
                baseRadius + currentRadius, centerY + currentRadius);
        // The rectangle is inset by half the stroke so the stroke's outer edge lies on the outer
        // disc's edge. A 6-pixel stroke at radius 98 puts the stroke's centre line at 95.
        float inset = arcPaint.getStrokeWidth() / 2f;
        arcBounds.inset(inset, inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ready) {
            fillPaint.setColor(ringColor);
            canvas.drawCircle(baseRadius, centerY, currentRadius, fillPaint);
            fillPaint.setColor(circleColor);
            fillPaint.setShadowLayer(shadowBlur, 0f, 0f, shadowColor);
            canvas.drawCircle(baseRadius, centerY, glowRadius, fillPaint);
            // The shadow is cleared so the next frame's outer disc, which reuses fillPaint, is
            // drawn without one.
            fillPaint.clearShadowLayer();
            if (sweepAngle > 0f) {
                // The sweep starts at -90 degrees (the top) and runs clockwise. useCenter is
                // false, so only the stroked arc is drawn, with no wedge.
                canvas.drawArc(arcBounds, -90f, sweepAngle, false, arcPaint);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // getAction is not masked, so secondary-pointer events fall to the default case and do not
        // toggle the animation.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                show();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                hide();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every event, ACTION_DOWN included, keeps the later MOVE, UP and CANCEL events
        // coming to this view, so the hide path is reached.
        return true;
    }

    public void setCcMargin(float ccMargin) {
        this.ccMargin = ccMargin;
        refresh(true);
    }

    public void setCvPadding(float cvPadding) {
        this.cvPadding = cvPadding;
        refresh(true);
    }

    public void setScaleCcRatio(float scaleCcRatio) {
        this.scaleCcRatio = scaleCcRatio;
        refresh(true);
    }

    public void setArcColor(int color) {
        arcPaint.setColor(color);
    }

    public void setShadowColor(int color) {
        shadowColor = color;
    }

    public void setShadowBlur(float shadowBlur) {
        this.shadowBlur = shadowBlur;
    }

    /**
     * The arc bounds depend on the stroke width, so the geometry is recomputed and not only
     * redrawn.
     */
    public void setArcWidth(float width) {
        arcPaint.setStrokeWidth(width);
        refresh(true);
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    /**
     * Values are clamped to 0..1, so 0.25 sweeps 90 degrees. Only a redraw is needed because the
     * radii are unchanged.
     */
    public void setProgress(float progress) {
        if (progress < 0f) {
            progress = 0f;
        } else if (progress > 1f) {
            progress = 1f;
        }
        sweepAngle = progress * 360f;
        refresh(false);
    }

    public void show() {
        if (animator != null) {
            // Cancelling before direction is reassigned means the listener receives the cancel
            // callback for the previous direction.
            animator.cancel();
        }
        // Starting from the current fraction lets a release partway through a grow shrink back
        // smoothly from the size already reached.
        animator = ValueAnimator.ofFloat(animationFraction, 1f);
        animator.addUpdateListener(updateListener);
        animator.addListener(animatorListener);
        animator.setDuration(200L);
        direction = DIRECTION_SHOW;
        animator.start();
    }

    public void hide() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(animationFraction, 0f);
        animator.addUpdateListener(updateListener);
        animator.addListener(animatorListener);
        animator.setDuration(200L);
        direction = DIRECTION_HIDE;
        animator.start();
    }

    /**
     * Before the first valid size, setters only store their values, and onSizeChanged derives the
     * geometry from them later.
     */
    private void refresh(boolean shouldCompute) {
        if (ready) {
            if (shouldCompute) {
                computeRadii();
                updateRadii();
                updateArcBounds();
            }
            invalidate();
        }
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * 显示/隐藏动画开始结束回调
     */
    public interface AnimationListener {
        void onShowStart();
        void onShowEnd();
        void onShowCancel();
        void onHideStart();
        void onHideEnd();
        void onHideCancel();
    }
}
