/*
 * Holds one image of the app center's scrolling image strip: separate phone and pad icon URLs, an
 * optional icon id, an optional request URL and a clickable flag. It is a plain mutable holder
 * with no logic, and every reference field may be null.
 */
package com.ixlaren.memobile.fragment.appcenter.bean;

import android.support.annotation.Nullable;

/**
 * 应用中心滚动图片
 */

public class AppCenterFocusImg {


    /**
     * Neither constructor sets this flag, so it is false until setClickable is called.
     */
    private boolean clickable;
    @Nullable private String iconUrl;
    @Nullable private String iconPadUrl;
    @Nullable private Integer iconId;
    @Nullable private String requestUrl;

    public AppCenterFocusImg() {
    }
    /**
     * Every argument may be null; clickable is left false.
     */
    public AppCenterFocusImg(@Nullable String iconUrl, @Nullable String iconPadUrl, @Nullable Integer iconId, @Nullable String requestUrl) {
        this.iconUrl = iconUrl;
        this.iconPadUrl = iconPadUrl;
        this.iconId = iconId;
        this.requestUrl = requestUrl;
    }



    @Nullable
    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(@Nullable String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Nullable
    public String getIconPadUrl() {
        return iconPadUrl;
    }

    public void setIconPadUrl(@Nullable String iconPadUrl) {
        this.iconPadUrl = iconPadUrl;
    }

    @Nullable
    public Integer getIconId() {
        return iconId;
    }

    public void setIconId(@Nullable Integer iconId) {
        this.iconId = iconId;
    }

    @Nullable
    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(@Nullable String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
