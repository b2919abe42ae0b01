/*
 * Checked exception carrying a failure message and, through the second constructor, the underlying
 * cause.
 */
package com.ixlaren.memobile.wallet;

/**
 * 红包、钱包服务的操作失败，message说明原因。
 */
public class SendRedEnvelopeException extends Exception {

    public SendRedEnvelopeException(String message) {
        super(message);
    }

    public SendRedEnvelopeException(String message, Throwable cause) {
        super(message, cause);
    }
}
