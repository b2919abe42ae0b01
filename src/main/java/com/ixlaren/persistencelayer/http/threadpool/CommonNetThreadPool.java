/*
 * Lazily creates one "io" executor per instance, sized from the processor count, using
 * double-checked locking on the class lock together with a volatile field. The queue holds at most
 * 128 waiting tasks, and AbortPolicy rejects any task that arrives once all threads are busy and
 * the queue is full.
 */
package com.ixlaren.persistencelayer.http.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 用于网络请求的线程池
 */
class CommonNetThreadPool extends ThreadProxy{
    private static final int KEEP_ALIVE = 60;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors, core is 5 and max is 9; with 1 processor, core is 3 and max is 5.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT < 2 ? 3 : CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE * 2 - 1;
    protected volatile BaseThreadPool executor;

    @Override
    public BaseThreadPool getExecutor() {
        // The volatile read lets callers skip the lock once the pool exists, and the second check
        // inside the lock stops two racing threads from each building a pool.
        if (executor == null){
            synchronized (CommonNetThreadPool.class){
                if (executor == null){
                    executor = new BaseThreadPool("io",CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                            KEEP_ALIVE, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(128), new ThreadPoolExecutor.AbortPolicy());
                }
            }
        }
        return executor;
    }
}
