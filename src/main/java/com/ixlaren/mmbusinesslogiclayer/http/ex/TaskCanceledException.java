/*
 * Exception type that reports a cancelled task to its listeners; it only passes the detail message
 * up to BizException.
 */
package com.ixlaren.mmbusinesslogiclayer.http.ex;

/**
 * 任务被取消时回调给监听者的异常
 */
public class TaskCanceledException extends BizException {

    public TaskCanceledException(String detailMessage) {
        super(detailMessage);
    }
}
