package com.ixlaren.memobile.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down a time on the main thread, calling {@link #onTick(long)} every interval and
 * {@link #onFinish()} at the end. Unlike the platform timer it can be cancelled from inside
 * onTick, and start() after cancel() counts down the whole time again.
 */
public abstract class CountDownTimer {

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStopTimeInFuture;
    private boolean mCancelled;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            synchronized (CountDownTimer.this) {
                if (mCancelled) {
                    return;
                }
                long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                    return;
                }
                long lastTickStart = SystemClock.elapsedRealtime();
                onTick(millisLeft);
                if (mCancelled) {
                    return;
                }
                // Next tick at the next interval boundary, or at the end when that comes first.
                long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                long delay;
                if (millisLeft < mCountdownInterval) {
                    delay = Math.max(0, millisLeft - lastTickDuration);
                } else {
                    delay = mCountdownInterval - lastTickDuration;
                    while (delay < 0) {
                        delay += mCountdownInterval;
                    }
                }
                mHandler.postDelayed(this, delay);
            }
        }
    };

    /**
     * @param millisInFuture    the whole time, in ms
     * @param countDownInterval the time between ticks, in ms
     */
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public final synchronized CountDownTimer start() {
        mCancelled = false;
        mHandler.removeCallbacks(mTick);
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.post(mTick);
        return this;
    }

    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeCallbacks(mTick);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
