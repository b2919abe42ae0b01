package com.ixlaren.memobile.wallet;

import org.jetbrains.annotations.NotNull;

/**
 * 红包响应的回调
 */
public interface OpenRedEnvelopeCallback {

    /**
     * 成功时的回调
     * @param result 响应的结果
     */
    default void onSuccess(@NotNull OpenRedEnvelopeResponse result) {

    }

    /**
     * 失败时的回调
     * @param ex 异常
     */
    default void onFail(@NotNull OpenRedEnvelopeException ex) {

    }
}
