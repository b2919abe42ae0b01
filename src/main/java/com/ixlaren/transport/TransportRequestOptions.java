/*
 * Per-request send options, built by chaining withEncrypt and withTimeout on a new instance from
 * options().
 */
package com.ixlaren.transport;

import com.ixlaren.common.unit.TimeValue;

/**
 * 发送请求的选项。默认:只有通道上已有密钥时才加密,无超时
 */
public class TransportRequestOptions {

    public static final TransportRequestOptions EMPTY = options();

    /**
     * Null means no explicit choice, so encryption follows whether the channel has a key.
     */
    private Boolean encrypt;

    /**
     * Null means the request waits with no timeout; TransportService schedules a timeout only when
     * this is set.
     */
    private TimeValue timeout;

    public static TransportRequestOptions options() {
        return new TransportRequestOptions();
    }

    /**
     * 明确指定是否加密;不指定时由通道是否有密钥决定
     */
    public TransportRequestOptions withEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    public TransportRequestOptions withTimeout(long timeoutMillis) {
        return withTimeout(TimeValue.timeValueMillis(timeoutMillis));
    }

    public TransportRequestOptions withTimeout(TimeValue timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * @param keyPresent 通道上是否有密钥
     */
    public boolean encrypt(boolean keyPresent) {
        // Without a key the result is always false. With a key it is true unless encryption was
        // turned off: null gives true, false gives false.
        return keyPresent && (encrypt == null || encrypt);
    }

    public Boolean encrypt() {
        return encrypt;
    }

    public TimeValue timeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return "TransportRequestOptions{encrypt=" + (encrypt == null ? "auto" : encrypt) + ", timeout=" + timeout + "}";
    }
}
