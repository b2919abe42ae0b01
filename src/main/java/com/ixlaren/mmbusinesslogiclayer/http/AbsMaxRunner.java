/*
 * Runs an operation with a bounded number of tries. run() resets the counters and calls loop(),
 * which calls runService() and passes any thrown error to doHandleException(); that method either
 * retries through loop() or gives up. Subclasses hook in through the protected methods. A success
 * path must end in onComplete() itself, because loop() does not call it when runService() returns
 * normally.
 */
package com.ixlaren.mmbusinesslogiclayer.http;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>
 * Describe：问题通常出现在循环中反复请求某一服务或者某些操作时，该操作可能会因为某些原因导致失败，需要重试进行该操作
 * <br>需要注意的是，这种操作不允许并发性请求，否则结果将会是不可预知的。（原子类不见的能保证并发请求时结果的一致性！）。
 **/
public abstract class AbsMaxRunner implements Runnable {
    private AtomicInteger tryTimes = new AtomicInteger();
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private volatile boolean isCanceled = false;
    private final int MAX;

    public AbsMaxRunner(int max) {
        // Zero or a negative value becomes 1, so at least one attempt is made.
        this.MAX = max <= 0 ? 1 : max;
    }


    @Override
    public void run() {
        // Starts only when idle. While running, further calls are ignored until onComplete() or
        // cancel() clears the flag.
        if (!isRunning.get()) {
            isRunning.set(true);
            isCanceled = false;
            tryTimes.set(0);
            doStart();
        }
    }

    protected void doStart() {
        loop();
    }

    public void cancel() {
        // Has effect only while running. doCancel() runs before onCancel(), so a subclass stops
        // its work before it notifies anyone.
        if (isRunning.get()) {
            isCanceled = true;
            isRunning.set(false);
            doCancel();
            onCancel();
        }
    }

    protected void doCancel() {}

    private void loop() {
        // A cancel that arrives between failed tries is seen here, before the next attempt.
        if (isCanceled) {
            onComplete();
            return;
        }
        try {
            runService();
        } catch (Throwable throwable) {
            doHandleException(throwable);
        }
    }

    protected abstract void runService() throws Throwable;

    /**
     * 给外界一个已经取消的回掉
     */
    protected void onCancel() {}

    /**
     * Returning true stops retrying at once and skips handleMaxFailure().
     */
    protected boolean terminateLoop(Throwable throwable) {
        return false;
    }

    protected void doHandleException(Throwable throwable) {
        if (isCanceled || terminateLoop(throwable)) {
            onComplete();
            return;
        }
        // tryTimes is reset when run() starts, so each run counts its own attempts.
        int times = tryTimes.incrementAndGet();
        // With MAX 3, the first two failures call onRetry(1) and onRetry(2) and try again. The
        // third calls handleMaxFailure(3, error) and then onComplete().
        if (times >= MAX) {
            handleMaxFailure(MAX, throwable);
            onComplete();
        } else {
            onRetry(times);
            // The retry recurses into loop() on whatever thread reported the failure.
            loop();
        }
    }

    protected void onRetry(int times) {
    }

    protected void handleMaxFailure(int MAX, Throwable throwable) {
    }

    /**
     * Clearing the running flag here is what lets a later run() start again.
     */
    protected void onComplete() {
        //此处可以做一些释放的工作
        if (isRunning.get()) isRunning.set(false);
    }

    public boolean isRunning() {
        return isRunning.get();
    }

    public int getTryTimes() {
        return tryTimes.get();
    }
}
