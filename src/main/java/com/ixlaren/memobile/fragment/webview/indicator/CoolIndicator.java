/*
 * Horizontal determinate progress bar driven by one ValueAnimator at a time, which is cancelled
 * before a new one starts. start resets progress to 0 and eases to nine tenths of max over three
 * seconds. complete eases from the current progress to max in 300 ms and hides the bar on the
 * frame that reaches max.
 */
package com.ixlaren.memobile.fragment.webview.indicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * 网页加载进度条：start() 后缓慢走到九成，complete() 时走满并隐藏
 */
public class CoolIndicator extends ProgressBar {

    private static final int START_DURATION = 3000;
    private static final int COMPLETE_DURATION = 300;

    private ValueAnimator mAnimator;

    public CoolIndicator(Context context) {
        this(context, null);
    }

    public CoolIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public CoolIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
    }

    /**
     * 开始加载：显示并从 0 走到最大值的 90%
     */
    public void start() {
        cancelAnimator();
        setVisibility(View.VISIBLE);
        setProgress(0);
        // With ProgressBar's default max of 100 this animates from 0 to 90; the integer maths
        // rounds down, so max 15 gives 13.
        animateTo(getMax() * 9 / 10, START_DURATION);
    }

    /**
     * 加载完成：走满后隐藏
     */
    public void complete() {
        cancelAnimator();
        // The animation starts from the current progress, so calling this partway through start
        // continues from, say, 40 instead of jumping back.
        animateTo(getMax(), COMPLETE_DURATION);
    }

    private void animateTo(final int target, long duration) {
        mAnimator = ValueAnimator.ofInt(getProgress(), target);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            setProgress(value);
            // For any positive max, start's target stays below max, so this branch hides the bar
            // only at the end of complete's animation.
            if (value >= getMax()) {
                setVisibility(View.GONE);
            }
        });
        mAnimator.start();
    }

    private void cancelAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A running animator is stopped here so it does not keep calling setProgress after the
        // view leaves the window.
        cancelAnimator();
        super.onDetachedFromWindow();
    }
}
