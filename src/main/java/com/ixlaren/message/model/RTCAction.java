/*
 * Maps the integer action codes carried in RTC messages to named steps of a call, with INVALIDATE
 * (0) as the catch-all.
 */
package com.ixlaren.message.model;

/**
 * RTCAction: 实时聊天行为表
 */

public enum RTCAction {

    INVALIDATE(0, "不支持的Action"),
    REQUEST(1, "发起"),
    ACCEPT(2, "接受"),
    REFUSE(3, "拒绝"),
    HUNG_UP(4, "挂断"),
    SET(5, "转换聊天类型"),

    ;

    private int mAction;

    private String mDesc;

    RTCAction(int action, String desc) {
        this.mAction = action;
        this.mDesc = desc;
    }

    public int getAction() {
        return mAction;
    }

    public String getDesc() {
        return mDesc;
    }

    /**
     * Linear lookup by code; from(4) gives HUNG_UP, while from(9) or from(0) gives INVALIDATE.
     */
    public static RTCAction from(int action) {
        for (RTCAction rtcAction : RTCAction.values()) {
            if (rtcAction.mAction == action) {
                return rtcAction;
            }
        }
        return INVALIDATE;
    }

}
