package com.ixlaren.memobile.wallet;

import org.jetbrains.annotations.NotNull;

/**
 * 发红包的回调
 */
public interface SendRedEnvelopeCallback {

    /**
     * 成功时的回调
     * @param result 响应的结果
     */
    default void onSuccess(@NotNull SendRedEnvelopeResponse result) {

    }

    /**
     * 失败时的回调
     * @param ex 异常
     */
    default void onFail(@NotNull SendRedEnvelopeException ex) {

    }
}
