/*
 * Unchecked base exception; getRootCause follows the cause chain to its last link.
 */
package com.ixlaren.exception;

/**
 * jim框架所有运行时异常的基类
 */
public class JimException extends RuntimeException {

    public JimException() {
        super();
    }

    public JimException(String msg) {
        super(msg);
    }

    public JimException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public JimException(Throwable cause) {
        super(cause);
    }

    /**
     * 最内层的异常
     */
    public Throwable getRootCause() {
        Throwable root = this;
        // Stops at a cause that refers to itself; with no cause, the exception itself is returned.
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        return root;
    }
}
