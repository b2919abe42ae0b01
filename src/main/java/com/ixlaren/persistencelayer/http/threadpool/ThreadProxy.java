/*
 * Runs tasks on the executor a subclass returns from getExecutor; execute silently drops a null
 * task, which ThreadPoolExecutor.execute would reject with NullPointerException.
 */
package com.ixlaren.persistencelayer.http.threadpool;

/**
 * 线程池代理：子类决定线程池的大小与队列，线程池在第一次使用时创建
 */
public abstract class ThreadProxy {

    public abstract BaseThreadPool getExecutor();

    /**
     * 在线程池中执行任务
     */
    public void execute(Runnable runnable) {
        if (runnable != null) {
            getExecutor().execute(runnable);
        }
    }
}
