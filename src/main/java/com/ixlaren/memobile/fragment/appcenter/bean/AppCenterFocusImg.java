package com.ixlaren.memobile.fragment.appcenter.bean;

import android.support.annotation.ag;

/**
 * 应用中心滚动图片
 */

public class AppCenterFocusImg {


    /**
     * Defaults to false; no constructor sets it.
     */
    private boolean clickable;
    @ag private String iconUrl;
    @ag private String iconPadUrl;
    @ag private Integer iconId;
    @ag private String requestUrl;

    /**
     * Leaves every field null and clickable false.
     */
    public AppCenterFocusImg() {
    }
    /**
     * clickable is not taken here and stays false until setClickable.
     */
    public AppCenterFocusImg(@ag String iconUrl, @ag String iconPadUrl, @ag Integer iconId, @ag String requestUrl) {
        this.iconUrl = iconUrl;
        this.iconPadUrl = iconPadUrl;
        this.iconId = iconId;
        this.requestUrl = requestUrl;
    }



    @ag
    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(@ag String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @ag
    public String getIconPadUrl() {
        return iconPadUrl;
    }

    public void setIconPadUrl(@ag String iconPadUrl) {
        this.iconPadUrl = iconPadUrl;
    }

    @ag
    public Integer getIconId() {
        return iconId;
    }

    public void setIconId(@ag Integer iconId) {
        this.iconId = iconId;
    }

    @ag
    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(@ag String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
