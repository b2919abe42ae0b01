/*
 * Shared chat settings request for pinning and do-not-disturb; both fields are boxed, so either
 * may be null when not set.
 */
package com.ixlaren.addressBook.request;

public abstract class SetChatRequest {

    /**
     * 是否置顶
     */
    protected Boolean top;

    /**
     * 消息免打扰
     */
    protected Integer disturb;

    public Integer getDisturb() {
        return disturb;
    }

    public void setDisturb(Integer disturb) {
        this.disturb = disturb;
    }

    public Boolean getTop() {
        return top;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }
}
