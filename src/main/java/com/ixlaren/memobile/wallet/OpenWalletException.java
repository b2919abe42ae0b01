/*
 * Checked exception that callers must handle, carrying a failure message and optionally its cause.
 */
package com.ixlaren.memobile.wallet;

/**
 * 红包、钱包服务的操作失败，message说明原因。
 */
public class OpenWalletException extends Exception {

    public OpenWalletException(String message) {
        super(message);
    }

    public OpenWalletException(String message, Throwable cause) {
        super(message, cause);
    }
}
