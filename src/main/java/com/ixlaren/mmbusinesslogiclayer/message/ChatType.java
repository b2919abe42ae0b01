/*
 * Kinds of chat, each with a string code. create maps a stored code back to the enum, and empty,
 * null or unknown codes give INVALIDATE. Matching is exact and case-sensitive, so "Group" gives
 * INVALIDATE. AbstractParser.isGroupType compares raw codes against GROUP's code.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import android.text.TextUtils;

public enum ChatType {
    /**
     * 功能 个人会话
     * <p>
     */
    USER("user"),
    /**
     * 功能 群组会话
     * <p>
     */
    GROUP("group"),

    APP_REMIND("appremind"),
    /**
     * 功能 无效会话
     * <p>
     */
    INVALIDATE("invalidate");

    private String code;

    public String getCode() {
        return code;
    }

    ChatType(String code) {
        this.code = code;
    }

    public static ChatType create(String code) {
        // Null and "" both return here, so the switch never sees a null string.
        if (TextUtils.isEmpty(code)) {
            return INVALIDATE;
        }
        ChatType type;
        switch (code) {
            case "user":
                type = USER;
                break;

            case "group":
                type = GROUP;
                break;

            case "appremind":
                type = APP_REMIND;
                break;

            case "invalidate":
                type = INVALIDATE;
                break;

            default:
                type = INVALIDATE;
                break;
        }
        return type;
    }
}
