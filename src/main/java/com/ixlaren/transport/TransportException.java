/*
 * Root of the transport failures here: a JimException built from a message, a cause, or both.
 */
package com.ixlaren.transport;

import com.ixlaren.exception.JimException;

/**
 * 传输层异常的基类
 */
public class TransportException extends JimException {

    public TransportException(String msg) {
        super(msg);
    }

    public TransportException(Throwable cause) {
        super(cause);
    }

    public TransportException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
