/*
 * Thrown when a pool from EsExecutors refuses a task. As a JimException, it can be caught together
 * with the project's other errors.
 */
package com.ixlaren.common.concurrent;

import com.ixlaren.exception.JimException;

/**
 * 线程池拒绝执行任务
 */
public class EsRejectedExecutionException extends JimException {

    public EsRejectedExecutionException(String message) {
        super(message);
    }

    public EsRejectedExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
