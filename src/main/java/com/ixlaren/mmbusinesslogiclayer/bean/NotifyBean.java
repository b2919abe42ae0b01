/*
 * Keeps a user's four notification preferences as independent flags. Each flag starts true, so a
 * new instance receives notifications, shows details, plays a sound and vibrates until a setter
 * turns one off. Nothing here ties the flags together, so for example voiceNotify can stay true
 * while receiveNotify is false.
 */
package com.ixlaren.mmbusinesslogiclayer.bean;

/**
 * 用户规划消息通知的相关
 */
public class NotifyBean {
    /**
     * 接收消息通知
     */
    private boolean receiveNotify = true;
    /**
     * 通知显示消息详情
     */
    private boolean displayNotifyDetails = true;
    /**
     * 声音提示
     */
    private boolean voiceNotify = true;
    /**
     * 振动提示
     */
    private boolean vibrateNotify = true;

    public boolean isReceiveNotify() {
        return receiveNotify;
    }

    public void setReceiveNotify(boolean receiveNotify) {
        this.receiveNotify = receiveNotify;
    }

    public boolean isDisplayNotifyDetails() {
        return displayNotifyDetails;
    }

    public void setDisplayNotifyDetails(boolean displayNotifyDetails) {
        this.displayNotifyDetails = displayNotifyDetails;
    }

    public boolean isVoiceNotify() {
        return voiceNotify;
    }

    public void setVoiceNotify(boolean voiceNotify) {
        this.voiceNotify = voiceNotify;
    }

    public boolean isVibrateNotify() {
        return vibrateNotify;
    }

    public void setVibrateNotify(boolean vibrateNotify) {
        this.vibrateNotify = vibrateNotify;
    }
}
