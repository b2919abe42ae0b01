/*
 * Paints a translucent dark disc with an arc over it that starts at the top and runs clockwise in
 * proportion to progress over max. setProgress clamps its input to 0..max and repaints, and
 * reachMaxProgress reports whether the arc has become a full circle.
 */
package com.ixlaren.memobile.view.slop_progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round progress shown while the user swipes a screen away from its left edge: a ring that
 * fills as the swipe goes on; at the maximum the screen closes on release.
 */
public class SlopeProgress extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMaxProgress = 100;
    private int mProgress;

    public SlopeProgress(Context context) {
        this(context, null);
    }

    public SlopeProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(3 * density);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mRingPaint.setColor(Color.WHITE);
        mBgPaint.setColor(0x66000000);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers 40dp square, but resolveSize lets an exact or smaller size from the parent win.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    public void setMaxProgress(int maxProgress) {
        // Max is at least 1, so the sweep division in onDraw never divides by zero.
        mMaxProgress = Math.max(1, maxProgress);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..max: with max 100, -5 becomes 0 and 130 becomes 100.
        mProgress = Math.max(0, Math.min(mMaxProgress, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public boolean reachMaxProgress() {
        return mProgress >= mMaxProgress;
    }

    public void setRingColor(int color) {
        mRingPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mBgPaint);
        // The stroke spreads half its width outward, so an inset of 1.5 strokes keeps the ring
        // inside the disc: a 3dp stroke gives a 4.5dp inset.
        float inset = mRingPaint.getStrokeWidth() * 1.5f;
        mOval.set(getWidth() / 2f - r + inset, getHeight() / 2f - r + inset,
                getWidth() / 2f + r - inset, getHeight() / 2f + r - inset);
        // Sweep is 360 times the fraction done, starting at -90 (the top): 25 of 100 gives 90
        // degrees, ending at the right side.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMaxProgress, false, mRingPaint);
    }
}
