/*
 * JimException subtype for calls made in the wrong lifecycle state, optionally with a cause.
 */
package com.ixlaren.exception;

/**
 * 在错误的生命周期状态下调用
 */
public class JimIllegalStateException extends JimException {

    public JimIllegalStateException(String msg) {
        super(msg);
    }

    public JimIllegalStateException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
