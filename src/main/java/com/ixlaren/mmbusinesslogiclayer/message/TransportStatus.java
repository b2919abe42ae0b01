/*
 * Send status of a message, stored as a string code from "0" to "2".
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import android.text.TextUtils;

/**
 * 信息发送状态
 */
public enum TransportStatus {
    SENDING("0"), SUCCESS("1"), FAILURE("2");

    String code;

    TransportStatus(String code) {
        this.code = code;
    }

    public String code() {
        return code;
    }

    /**
     * Parses a stored code; null, empty or unknown codes all map to SENDING, so this method never
     * returns null.
     */
    public static TransportStatus create(String code) {
        if (TextUtils.isEmpty(code)) {
            return SENDING;
        }
        switch (code) {
            case "0":
                return SENDING;
            case "1":
                return SUCCESS;
            case "2":
                return FAILURE;
            default:
                return SENDING;
        }
    }

}
