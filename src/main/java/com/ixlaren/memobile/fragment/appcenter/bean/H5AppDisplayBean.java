/*
 * Describes one app cell in the app center. Home, icon and unread URLs are stored as given and
 * only resolved when read, through CaUrls and GeneralUrlProtocol, with appId supplied as the
 * APP_ID replacement. Beans built by obatinEmptyBean carry only the isEmptyApp flag and serve as
 * row-filling placeholders.
 */
package com.ixlaren.memobile.fragment.appcenter.bean;

import android.support.annotation.Nullable;

import com.ixlaren.memobile.plugins.bean.EmbedAppExtConfig;
import com.ixlaren.preferences.CaUrls;
import com.ixlaren.preferences.DynamicReplaceablePattern;
import com.ixlaren.preferences.GeneralUrlProtocol;

/**
 * 应用中心各个应用视图Bean
 */

public class H5AppDisplayBean {

    private String appId;
    private String appName;
    private boolean requireAppLoadJs;
    /**
     * Has no getter of its own; it is read only through getAppRequestUrl.
     */
    private String appHomeUrl;
    private String appIconUrl;
    private int unreadNum;
    /**
     * The getter returns the resolved address rather than this stored value.
     */
    @Nullable private String unreadUrl;
    private EmbedAppExtConfig extConfig;
    /**
     * 非数据后台的读取的数据，标记data是否有意义
     */
    private boolean isEmptyApp;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * 应用的地址
     * @return 拼装请求地址
     */
    public String getAppRequestUrl() {
        // The APP_ID replacement is rebuilt from the current appId on every call, so later changes
        // to appId or appHomeUrl show up in the next result.
        DynamicReplaceablePattern.DynamicConvert dReplace = DynamicReplaceablePattern.APP_ID.replace(appId, true);
        return CaUrls.h5AppRequestUrl(appHomeUrl, dReplace);
    }

    /**
     * 应用图标的URL
     */
    public String getAppIconUrl() {
        // The stored value is resolved on every read; the setter keeps the raw string.
        return GeneralUrlProtocol.appCAHostPlusRelativeURLOrSelf(appIconUrl);
    }

    @Nullable
    public String getUnreadUrl() {
        // Resolved the same way as getAppRequestUrl, with appId as the APP_ID replacement.
        DynamicReplaceablePattern.DynamicConvert dReplace = DynamicReplaceablePattern.APP_ID.replace(appId, true);
        return CaUrls.h5AppUnreadUrl(unreadUrl, dReplace);
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public void setAppHomeUrl(String appHomeUrl) {
        this.appHomeUrl = appHomeUrl;
    }

    public void setUnreadUrl(@Nullable String unreadUrl) {
        this.unreadUrl = unreadUrl;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public EmbedAppExtConfig getExtConfig() {
        return extConfig;
    }

    public void setExtConfig(EmbedAppExtConfig extConfig) {
        this.extConfig = extConfig;
    }

    /**
     * The adapter removes every bean with this flag before padding again, so it has to stay false
     * for real apps.
     */
    public boolean isEmptyApp() {
        return isEmptyApp;
    }

    public void setEmptyApp(boolean emptyApp) {
        isEmptyApp = emptyApp;
    }

    /**
     * 获得一个空的H5App视图Bean
     * @return 空的Bean
     */
    public static H5AppDisplayBean obatinEmptyBean() {
        // All other fields keep their defaults: null references, an unread count of 0 and false
        // flags.
        H5AppDisplayBean bean = new H5AppDisplayBean();
        bean.setEmptyApp(true);
        return bean;
    }

    public boolean isRequireAppLoadJs() {
        return requireAppLoadJs;
    }

    public void setRequireAppLoadJs(boolean requireAppLoadJs) {
        this.requireAppLoadJs = requireAppLoadJs;
    }

}
