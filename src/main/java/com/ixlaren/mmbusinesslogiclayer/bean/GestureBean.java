/*
 * Holds a gesture-password record: the gesture string, an auto flag and whether the lock is on. A
 * new instance has a null gesture, auto set to true and the lock off.
 */
package com.ixlaren.mmbusinesslogiclayer.bean;

/**
 * 手势密码实体类
 */

public class GestureBean {
    /**
     * 手势密码
     */
    private String gesture;

    /**
     * 自动登录
     */
    private boolean auto = true;

    /**
     * 是否开启手势密码
     */
    private boolean isOpenLock = false;

    public String getGesture() {
        return gesture;
    }

    public void setGesture(String gesture) {
        this.gesture = gesture;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public boolean isOpenLock() {
        return isOpenLock;
    }

    /**
     * The parameter is named openLock, but it writes the isOpenLock field that isOpenLock() reads.
     */
    public void setOpenLock(boolean openLock) {
        isOpenLock = openLock;
    }
}
