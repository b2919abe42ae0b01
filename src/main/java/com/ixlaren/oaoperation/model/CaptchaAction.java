/*
 * Captcha purposes, each paired with the text used to identify it.
 */
package com.ixlaren.oaoperation.model;

public enum CaptchaAction {
    Invalidate("invalidate"),
    Register("register"),
    ForgetPwd("forgot_password"),
    BindSignIn("bind_sign_in_id"),
    ChangeSignIn("change_sign_in_id"),
    SignIn("signIn");

    CaptchaAction(String actionDesc){
        this.actionDesc = actionDesc;
    }

    private String actionDesc;

    public String getActionDesc() {
        return actionDesc;
    }

    /**
     * Finds the constant whose text equals desc exactly, case included. Null or unknown text, such
     * as "signin", falls back to Invalidate.
     */
    public static CaptchaAction create(String desc){
        for (CaptchaAction action: CaptchaAction.values()){
            if (action.getActionDesc().equals(desc)){
                return action;
            }
        }
        return CaptchaAction.Invalidate;
    }

}
