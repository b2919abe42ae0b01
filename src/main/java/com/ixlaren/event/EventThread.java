package com.ixlaren.event;

/**
 * 观察者方法执行的线程
 */
public enum EventThread {
    /**
     * 在fire的线程中执行
     */
    CURRENT,
    /**
     * 在android主线程中执行
     */
    UI,
    /**
     * 在后台线程中执行
     */
    BACKGROUND
}
