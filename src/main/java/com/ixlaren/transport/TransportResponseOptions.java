/*
 * Response send options with a single encrypt flag, set by chaining withEncrypt on a new instance
 * and false unless set.
 */
package com.ixlaren.transport;

/**
 * 发送响应的选项,默认不加密
 */
public class TransportResponseOptions {

    public static final TransportResponseOptions EMPTY = options();

    private boolean encrypt;

    public static TransportResponseOptions options() {
        return new TransportResponseOptions();
    }

    public TransportResponseOptions withEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    public boolean encrypt() {
        return encrypt;
    }

    @Override
    public String toString() {
        return "TransportResponseOptions{encrypt=" + encrypt + "}";
    }
}
