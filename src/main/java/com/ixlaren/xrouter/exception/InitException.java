/*
 * Unchecked exception thrown by XRouter.get() when init has not run yet.
 */
package com.ixlaren.xrouter.exception;

/**
 * @Description 初始化未完成
 */
public class InitException extends RuntimeException {

    public InitException(String detailMessage) {
        super(detailMessage);
    }
}
