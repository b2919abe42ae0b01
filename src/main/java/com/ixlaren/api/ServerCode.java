/*
 * Fixed server result codes, each a four-digit string with a Chinese description; isSucceed tests
 * a raw code string against SUCCESS.
 */
package com.ixlaren.api;

/**
 * 定义服务器代码
 */
public enum ServerCode {
    SUCCESS("0000", "0000成功"),
    NOT_LOGIN("0001", "用户未登陆"),
    USER_NOT_EXIST("0111", "用户不存在"),
    OTHER_DEVICES_LOGIN("0012", "在其它设备登陆"),
    USER_MUST_CHANGE_PWD("0069", "用户需要修改密码"),
    DEVICE_LOCKED("4000", "设备已经锁定"),
    GROUP_NOT_EXIST("0401", "群组不存在"),
    NO_GROUP_USER("0402", "你不是该群组成员"),
    SERVER_REFUSED("9403", "服务器拒绝请求"),
    VERSION_FORBID("9404", "版本已被禁用"),
    OTHER_ERROR("9405", "未知错误"),
    ;

    private String code;
    private String desc;

    ServerCode(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public static boolean isSucceed(String code) {
        // Called on the constant, so a null code yields false rather than an exception.
        return SUCCESS.getCode().equals(code);
    }
}
