/*
 * JimException subtype for connection failures, with an optional underlying cause.
 */
package com.ixlaren.exception;

/**
 * 连接服务器(获取服务器列表、建立socket连接)失败
 */
public class JimConnectException extends JimException {

    public JimConnectException(String msg) {
        super(msg);
    }

    public JimConnectException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
