/*
 * Command event asking for the login screen. It can carry a failure code and description, plus a
 * flag marking whether it came from logout.
 */
package com.ixlaren.memobile.event;

import android.support.annotation.Nullable;

public class Go2LoginViewEvent extends CmdEvent {

    /**失败描述*/
    @Nullable
    private String desc;
    /**失败码*/
    @Nullable
    private String code;
    /**是否是退出登录过来的*/
    private boolean fromLogout;

    /**
     * Leaves code and desc null.
     */
    public Go2LoginViewEvent(boolean fromLogout) {
        this.fromLogout = fromLogout;
    }

    public Go2LoginViewEvent() {
        super();
    }

    public Go2LoginViewEvent(@Nullable String desc) {
        this.desc = desc;
    }

    /**
     * Note the argument order: code comes first, then desc, while the single-string constructor
     * sets desc only.
     */
    public Go2LoginViewEvent(@Nullable String code, @Nullable String desc) {
        this.desc = desc;
        this.code = code;
    }

    @Nullable
    public String getCode() {
        return code;
    }

    public void setCode(@Nullable String code) {
        this.code = code;
    }

    @Nullable
    public String getDesc() {
        return desc;
    }

    public void setDesc(@Nullable String desc) {
        this.desc = desc;
    }

    public boolean isFromLogout() {
        return fromLogout;
    }

    public void setFromLogout(boolean fromLogout) {
        this.fromLogout = fromLogout;
    }
}
