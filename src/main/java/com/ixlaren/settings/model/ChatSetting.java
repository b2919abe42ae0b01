/*
 * Base for the chat-setting models, holding a disturb flag that starts true and a topTime that
 * stays at -1 until set through its setter.
 */
package com.ixlaren.settings.model;

/**
 * 会话设置基本类<br/>
 * 包含通用的消息免打扰定义
 */
public abstract class ChatSetting {
    protected boolean disturb = true;
    protected long topTime = -1L;


    public boolean isDisturb() {
        return disturb;
    }

    public void setDisturb(boolean disturb) {
        this.disturb = disturb;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }
}
