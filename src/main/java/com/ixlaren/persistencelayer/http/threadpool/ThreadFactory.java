/*
 * Static holder of five shared ThreadProxy instances created when the class loads; each accessor
 * returns the same instance on every call, so all callers of, say, file() share one pool. The
 * three FixedThreadPool entries build their executor only on the first getExecutor call, behind a
 * double-checked lock on the proxy.
 */
package com.ixlaren.persistencelayer.http.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 各类任务的线程池入口：网络(io)、头像(headPic)、文件传输(file)、单线程(single)与计算(computation)
 */
public final class ThreadFactory {
    private static final ThreadProxy IO = new CommonNetThreadPool();
    private static final ThreadProxy HEAD_PIC = new HeadPicThreadPool();
    /**
     * At least 3 threads, or one per processor when there are more: 8 processors give 8, 2 give 3.
     */
    private static final ThreadProxy FILE = new FixedThreadPool("file", Math.max(3, Runtime.getRuntime().availableProcessors()));
    /**
     * One thread and a FIFO queue, so tasks run one at a time in submission order.
     */
    private static final ThreadProxy SINGLE = new FixedThreadPool("single", 1);
    private static final ThreadProxy COMPUTATION = new FixedThreadPool("computation", Math.max(2, Runtime.getRuntime().availableProcessors()));

    private ThreadFactory() {
    }

    /**
     * 网络请求等耗时任务
     */
    public static ThreadProxy io() {
        return IO;
    }

    /**
     * 头像请求
     */
    public static ThreadProxy headPic() {
        return HEAD_PIC;
    }

    /**
     * 文件上传、下载
     */
    public static ThreadProxy file() {
        return FILE;
    }

    /**
     * 按次序执行的任务
     */
    public static ThreadProxy single() {
        return SINGLE;
    }

    /**
     * CPU计算
     */
    public static ThreadProxy computation() {
        return COMPUTATION;
    }

    /**
     * 固定线程数、无界队列的线程池
     */
    private static class FixedThreadPool extends ThreadProxy {
        private final String name;
        private final int size;
        /**
         * volatile lets the double-checked lock below publish a fully built executor to threads
         * that skip the synchronized block.
         */
        private volatile BaseThreadPool executor;

        private FixedThreadPool(String name, int size) {
            this.name = name;
            this.size = size;
        }

        @Override
        public BaseThreadPool getExecutor() {
            if (executor == null) {
                synchronized (this) {
                    if (executor == null) {
                        // Core equals maximum and the queue is unbounded, so the pool never
                        // exceeds size threads and the 60-second keep-alive, which covers only
                        // threads beyond the core, has no effect; AbortPolicy throws only once the
                        // pool stops accepting, as after shutdown.
                        executor = new BaseThreadPool(name, size, size, 60, TimeUnit.SECONDS,
                                new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.AbortPolicy());
                    }
                }
            }
            return executor;
        }
    }
}
