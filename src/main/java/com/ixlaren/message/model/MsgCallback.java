/*
 * Feedback types for received messages. Each type is parsed from a string or an integer code and
 * mapped to a message type code.
 */
package com.ixlaren.message.model;

import com.ixlaren.common.Strings;

/**
 * 接收消息的反馈类型
 *
 */
public enum  MsgCallback {
    INVALIDATE(0, "无效的callback"), // 无效
    SELF_DESTRUCT(1, "阅后即焚") // 阅后即焚
    ;
    private int code;
    private String desc;

    MsgCallback(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public static MsgCallback create(String callback) {
        MsgCallback result;
        // Blank text or text that is not an integer gives INVALIDATE: "1" gives SELF_DESTRUCT,
        // while "abc" gives INVALIDATE.
        if (Strings.isBlank(callback)) {
            result = INVALIDATE;
        } else {
            try {
                result = create(Integer.valueOf(callback));
            } catch (Exception e) {
                result = INVALIDATE;
            }
        }
        return result;
    }

    public static MsgCallback create(int code) {
        MsgCallback callback;
        // Zero, negative and unknown codes all map to INVALIDATE.
        if (code > 0) {
            callback = null;
            for (MsgCallback value : MsgCallback.values()) {
                if (value.code == code) {
                    callback = value;
                    break;
                }
            }
            if (callback == null) {
                callback = MsgCallback.INVALIDATE;
            }
        } else {
            callback = MsgCallback.INVALIDATE;
        }
        return callback;
    }

    /**
     * 根据{@link MsgCallback}获取在消息({@link Message})中msgType,消息回调消息的msgType要特殊定义一下
     * @param callback 消息回调类型
     * @return 消息回调消息在消息({@link Message})中的位置
     */
    public static int getMsgCode(MsgCallback callback) {
        // Multiplies the code by 100 to give callback messages their own msgType values:
        // SELF_DESTRUCT gives 100, while INVALIDATE and null give 0.
        return callback == null ? 0 : callback.getCode() * 100;
    }

}
