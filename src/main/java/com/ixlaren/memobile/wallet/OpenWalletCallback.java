package com.ixlaren.memobile.wallet;

import org.jetbrains.annotations.NotNull;

/**
 * 打开钱包的回调
 */
public interface OpenWalletCallback {
    /**
     * 钱包打开的回调
     */
    default void onOpen() {

    }

    /**
     * 钱包打开失败的回调
     * @param ex 异常
     */
    default void onFail(@NotNull OpenWalletException ex) {

    }
}
