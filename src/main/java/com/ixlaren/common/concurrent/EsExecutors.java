/*
 * Builds thread pools that use daemon threads with numbered names. Every pool throws an
 * EsRejectedExecutionException when it refuses a task.
 */
package com.ixlaren.common.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池工具
 */
public final class EsExecutors {

    private EsExecutors() {
    }

    /**
     * 拒绝时抛出EsRejectedExecutionException
     */
    private static final RejectedExecutionHandler REJECTED = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // The pool calls this when it refuses a task, for example after shutdown. The
            // exception reaches the caller of execute or submit.
            throw new EsRejectedExecutionException("rejected execution of " + r + " on " + executor);
        }
    };

    /**
     * 守护线程工厂,线程名为namePrefix[序号]
     */
    public static ThreadFactory daemonThreadFactory(String namePrefix) {
        return new EsThreadFactory(namePrefix);
    }

    /**
     * 按需创建线程、空闲keepAlive后回收的线程池
     */
    public static ExecutorService newCached(long keepAlive, TimeUnit unit, ThreadFactory threadFactory) {
        // With no core threads and a SynchronousQueue, each task goes to an idle thread or starts
        // a new one. Threads that stay idle for keepAlive are reclaimed.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, keepAlive, unit, new SynchronousQueue<Runnable>(), threadFactory, REJECTED);
    }

    /**
     * 固定线程数、无界队列的线程池
     */
    public static ExecutorService newFixed(int size, ThreadFactory threadFactory) {
        // Exactly size threads run, and extra tasks wait in an unbounded queue. A zero keep-alive
        // has no effect because core equals max.
        return new ThreadPoolExecutor(size, size, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory, REJECTED);
    }

    /**
     * Thread numbers come from one counter per factory and start at 1. Threads made by two
     * factories with the same prefix can therefore share names.
     */
    static class EsThreadFactory implements ThreadFactory {
        final ThreadGroup group;
        final AtomicInteger threadNumber = new AtomicInteger(1);
        final String namePrefix;

        EsThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
            SecurityManager s = System.getSecurityManager();
            // The thread group comes from the SecurityManager when one is installed, and otherwise
            // from the thread that created the factory.
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
        }

        @Override
        public Thread newThread(Runnable r) {
            // The prefix "jim" gives names like "jim[T#1]" and then "jim[T#2]". A stack size of 0
            // leaves the platform default. Daemon threads do not keep the JVM alive.
            Thread t = new Thread(group, r, namePrefix + "[T#" + threadNumber.getAndIncrement() + "]", 0);
            t.setDaemon(true);
            return t;
        }
    }
}
