/*
 * Runs queued tasks one at a time, in posting order, on a dedicated Android HandlerThread started
 * in the constructor. Each instance gets a numbered thread name, and quit stops the looper so
 * later posts no longer run.
 */
package com.ixlaren.mmbusinesslogiclayer;

import android.os.Handler;
import android.os.HandlerThread;

import com.ixlaren.api.SingleThreadLoop;

import java.util.concurrent.atomic.AtomicInteger;

public class AndSingleThreadLoop implements SingleThreadLoop {

    private static AtomicInteger sCounter = new AtomicInteger(1);
    private HandlerThread mThread;
    private Handler mQueueHandler;

    public AndSingleThreadLoop() {
        mThread = new HandlerThread("HandlerSingleThreadLoop-" + sCounter.getAndIncrement());
        mThread.start();
        mQueueHandler = new Handler(mThread.getLooper());
    }

    @Override
    public void enqueue(Runnable runnable) {
        mQueueHandler.post(runnable);
    }

    @Override
    public void quit() {
        mThread.quit();
    }
}
