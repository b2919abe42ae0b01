package com.ixlaren.addressBook.response;

/**
 * Chat settings pushed by setUser/setGroup. A null field was not changed; disturb 1 means on,
 * time is when top was set.
 */
public class SetChat {
    private Boolean top;
    private Long time;
    private Integer disturb;

    public Boolean getTop() {
        return top;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getDisturb() {
        return disturb;
    }

    public void setDisturb(Integer disturb) {
        this.disturb = disturb;
    }
}
