/*
 * Maps the integer call type in RTC messages to AUDIO (0) or VIDEO (1); from returns INVALIDATE
 * (-1) for any other value, for example from(2).
 */
package com.ixlaren.message.model;

/**
 * RTCType: 实时聊天类型表
 */
public enum RTCType {

    INVALIDATE(-1, "无效的类型"),
    AUDIO(0, "语音"),
    VIDEO(1, "视频"),

    ;

    private int mType;

    private String mDesc;

    RTCType(int type, String desc) {
        this.mType = type;
        this.mDesc = desc;
    }

    public int getType() {
        return mType;
    }

    public String getDesc() {
        return mDesc;
    }

    public static RTCType from(int type){
        for (RTCType rtcType : RTCType.values()) {
            if (rtcType.mType == type) {
                return rtcType;
            }
        }
        return INVALIDATE;
    }

}
