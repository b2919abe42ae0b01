/*
 * Chat dimension of a session, created from its string code.
 */
package com.ixlaren.message.model;

import com.ixlaren.common.Strings;

/**
 * 聊天维度，分为会话和群组
 *
 */
public enum ChatType {
    // 单聊会话
    USER("user"),
    // 群组会话
    GROUP("group"),
    // APP通知的会话
    APP_REMIND("appremind"),
    // 无效
    INVALIDATE("invalidate");

    private String code;

    ChatType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static ChatType create(String code) {
        ChatType type;
        // Blank codes, unknown codes and "invalidate" all map to INVALIDATE; matching is
        // case-sensitive, so "User" also gives INVALIDATE.
        if (Strings.isBlank(code)) {
            type = INVALIDATE;
        } else {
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
        }
        return type;
    }

}
