package com.ixlaren.memobile.task;

import android.os.Handler;
import android.os.Looper;

import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;

/**
 * A task that is tried again after failures as its {@link LoopStrategy} says: each failure asks
 * the strategy for a delay; a negative one ends the task with that failure. The listener hears
 * the first success or the final failure, once. {@link #cancel()} stops the current try and any
 * planned one.
 */
public abstract class LoopTask<T> implements Cancelable {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final int mLoopId;
    private final LoopStrategy mLoopStrategy;
    private ActionListener<T> mListener;
    private Cancelable mCurrent;
    private int mFailedTimes;
    private volatile boolean mCanceled;
    private volatile boolean mDone;
    private final Runnable mAttempt = this::attempt;

    protected LoopTask(int loopId, LoopStrategy loopStrategy) {
        this.mLoopId = loopId;
        this.mLoopStrategy = loopStrategy;
    }

    public int getLoopId() {
        return mLoopId;
    }

    public int getFailedTimes() {
        return mFailedTimes;
    }

    public void setListener(ActionListener<T> listener) {
        this.mListener = listener;
    }

    /**
     * Runs one try; the result goes to the given listener.
     */
    public abstract Cancelable runLoopService(ActionListener<T> listener);

    /**
     * Starts the first try.
     */
    public void run() {
        mCanceled = false;
        mDone = false;
        mFailedTimes = 0;
        attempt();
    }

    private void attempt() {
        if (mCanceled || mDone) {
            return;
        }
        mCurrent = runLoopService(new ActionListener<T>() {
            @Override
            public void onResponse(T response) {
                if (mCanceled || mDone) {
                    return;
                }
                mDone = true;
                if (mListener != null) {
                    mListener.onResponse(response);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (mCanceled || mDone) {
                    return;
                }
                mFailedTimes++;
                long delay = mLoopStrategy == null ? -1 : mLoopStrategy.toBeContinue(mFailedTimes, e);
                if (delay < 0) {
                    mDone = true;
                    if (mListener != null) {
                        mListener.onFailure(e);
                    }
                } else {
                    HANDLER.postDelayed(mAttempt, delay);
                }
            }
        });
    }

    @Override
    public void cancel() {
        mCanceled = true;
        HANDLER.removeCallbacks(mAttempt);
        if (mCurrent != null) {
            mCurrent.cancel();
            mCurrent = null;
        }
    }

    @Override
    public boolean isCanceled() {
        return mCanceled;
    }
}
