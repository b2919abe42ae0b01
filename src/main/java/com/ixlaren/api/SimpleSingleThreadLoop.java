/*
 * Runs submitted tasks one at a time, in submission order, on a single background thread started
 * by the constructor. enqueue adds to an unbounded queue, and quit enqueues a private sentinel
 * that ends the loop once all earlier tasks have run.
 */
package com.ixlaren.api;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 简单的单线程任务队列
 */
public class SimpleSingleThreadLoop implements SingleThreadLoop {

    private BlockingQueue<Runnable> mQueue = new LinkedBlockingQueue<>();
    private volatile boolean mQuitFlag;

    public SimpleSingleThreadLoop() {
        new Thread(() -> loop()).start();
    }

    private void loop() {
        while (true) {
            try {
                // Blocks until a task arrives; anything thrown here or by the task is swallowed,
                // so the loop keeps serving later tasks.
                Runnable runnable = mQueue.take();
                if (runnable instanceof QuitRunnable) {
                    break;
                }
                runnable.run();
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void enqueue(Runnable runnable) {
        try {
            mQueue.offer(runnable);
        } catch (Exception e) {
        }
    }

    @Override
    public void quit() {
        // The flag keeps repeat calls from queuing more sentinels; tasks enqueued after the
        // sentinel stay in the queue and never run.
        if (!mQuitFlag) {
            mQuitFlag = true;
            enqueue(new QuitRunnable());
        }
    }

    private static class QuitRunnable implements Runnable {
        @Override
        public void run() {
        }
    }
}
