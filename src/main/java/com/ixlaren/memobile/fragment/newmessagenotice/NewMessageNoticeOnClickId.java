/*
 * Tags that identify each notice-screen row for click and layout checks.
 */
package com.ixlaren.memobile.fragment.newmessagenotice;

/**
 * 跳转tag，用于识别操作启动的类型
 *
 */

public enum NewMessageNoticeOnClickId {
    HUAWEI_SETTING,
    RECIEVE,
    DETAIL,
    VOICE,
    SHOW_ASSISTANT,
    SHOCK,
    VERIFY;
}
