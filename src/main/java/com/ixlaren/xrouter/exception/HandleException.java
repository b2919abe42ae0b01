/*
 * Unchecked exception thrown by XRouter when a path, group or URL is illegal.
 */
package com.ixlaren.xrouter.exception;

/**
 * @Description 处理异常
 */
public class HandleException extends RuntimeException {

    public HandleException(String detailMessage) {
        super(detailMessage);
    }
}
