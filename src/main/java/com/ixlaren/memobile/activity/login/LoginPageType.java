/*
 * Identifies the kinds of login screen, each with a numeric order and a description; from maps an
 * order number back to its constant.
 */
package com.ixlaren.memobile.activity.login;

public enum LoginPageType {
    OrdinaryIM(0, "普通IM登陆界面"),
    CaptchaIM(1, "验证码IM登陆界面"),
    OAMail(2, "OAMail页面"),
    CACaptchaIM(3, "先进行CA认证后通过验证码登录IM的界面");

    private int order;
    private String desc;

    private LoginPageType(int order, String desc) {
        this.order = order;
        this.desc = desc;
    }

    public int getOrder() {
        return order;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Scans values() in order. An unknown order such as 7 returns OrdinaryIM, never null.
     */
    public static LoginPageType from(int order) {
        for (LoginPageType type : LoginPageType.values()) {
            if (type.getOrder() == order) return type;
        }
        return OrdinaryIM;
    }
}
