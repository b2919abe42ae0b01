/*
 * Moves the retry loop onto an executor. doStart() submits the base loop as a task, so run()
 * returns at once, and doCancel() cancels that task's Future with interruption.
 */
package com.ixlaren.mmbusinesslogiclayer.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class AsyncMaxRunner extends AbsMaxRunner {
    private ExecutorService executor;
    private Future<?> future;

    public AsyncMaxRunner(int MAX, ExecutorService executor) {
        super(MAX);
        // A null executor is replaced by a new cached thread pool owned by this runner.
        this.executor = executor == null ? Executors.newCachedThreadPool() : executor;
    }

    @Override
    protected void doStart() {
        future = executor.submit(new Runnable() {
            @Override
            public void run() {
                AsyncMaxRunner.super.doStart();
            }
        });
    }

    @Override
    protected void doCancel() {
        super.doCancel();
        if (future != null) {
            future.cancel(true);
        }
    }
}
