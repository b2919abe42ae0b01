/*
 * Lazily creates a "headPic" executor with 3 core and 10 maximum threads, using the same
 * double-checked locking on the class lock as the io pool. Idle extra threads end after 60
 * seconds, and when all 10 threads are busy and 128 tasks are queued, further tasks are rejected.
 */
package com.ixlaren.persistencelayer.http.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeadPicThreadPool extends ThreadProxy {
    private static final int KEEP_ALIVE = 60;
    private static final int CORE_POOL_SIZE = 3;
    private static final int MAXIMUM_POOL_SIZE = 10;
    protected volatile BaseThreadPool executor;

    @Override
    public BaseThreadPool getExecutor() {
        if (executor == null){
            synchronized (HeadPicThreadPool.class){
                if (executor == null){
                    //头像
                    executor = new BaseThreadPool("headPic", CORE_POOL_SIZE,MAXIMUM_POOL_SIZE,
                            KEEP_ALIVE, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(128), new ThreadPoolExecutor.AbortPolicy());
                }
            }
        }
        return executor;
    }
}
