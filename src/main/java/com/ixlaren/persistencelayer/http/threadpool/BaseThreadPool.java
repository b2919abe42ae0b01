/*
 * ThreadPoolExecutor whose only addition is its thread factory: every worker is a daemon named
 * after the pool, so pool threads never keep the JVM running. Sizing, queue and rejection
 * arguments pass straight to the superclass.
 */
package com.ixlaren.persistencelayer.http.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池：线程按池名编号命名（如 io-1），均为后台线程
 */
public class BaseThreadPool extends ThreadPoolExecutor {

    public BaseThreadPool(final String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                          BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        // Fully qualified because this package has its own class named ThreadFactory.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new java.util.concurrent.ThreadFactory() {
            // Per-pool counter starting at 1, so a pool named io names its threads io-1, io-2 and
            // so on.
            private final AtomicInteger count = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.getAndIncrement());
                thread.setDaemon(true);
                return thread;
            }
        }, handler);
    }
}
