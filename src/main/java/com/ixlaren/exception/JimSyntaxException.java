/*
 * JimException subtype for data that fails to parse, optionally with the parser's cause.
 */
package com.ixlaren.exception;

/**
 * 数据格式(json等)解析错误
 */
public class JimSyntaxException extends JimException {

    public JimSyntaxException(String msg) {
        super(msg);
    }

    public JimSyntaxException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
