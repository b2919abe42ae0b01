/*
 * JimException subtype for failures in getting the channel key, with an optional underlying cause.
 */
package com.ixlaren.exception;

/**
 * 连接建立后获取通道密钥失败
 */
public class JimEncryptKeyException extends JimException {

    public JimEncryptKeyException(String msg) {
        super(msg);
    }

    public JimEncryptKeyException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
