package com.ixlaren.api;

/**
 * 单线程循环，用于调度一系列任务
 */
public interface SingleThreadLoop {

    /**
     * 提交任务
     *
     * @param task
     */
    void enqueue(Runnable task);

    /**
     * 退出队列
     */
    void quit();
}
