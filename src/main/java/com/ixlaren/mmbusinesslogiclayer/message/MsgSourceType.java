/*
 * Direction of a message for the current user, with fixed codes: 0 for sent and 1 for received.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

/**
 * 真正业务（user id ）来源的消息 的类型
 */

public enum MsgSourceType {
    SEND(0),
    RECEIVE(1);

    private int code;

    MsgSourceType(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
