/*
 * Mutable data holder for one H5 app entry. It holds an id and name, the fileUrl, appHomeUrl and
 * unreadUrl addresses, an extalConfig string and a flag, with plain getters and setters.
 */
package com.ixlaren.oaoperation.model;

/**
 * An H5 app of the company app center.
 */
public class H5App {
    private String appId;
    private String appName;
    private String fileUrl;
    private String appHomeUrl;
    private String unreadUrl;
    private String extalConfig;
    /**
     * Primitive boolean, so it reads false when never set.
     */
    private boolean requireAppLoadJs;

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

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getAppHomeUrl() {
        return appHomeUrl;
    }

    public void setAppHomeUrl(String appHomeUrl) {
        this.appHomeUrl = appHomeUrl;
    }

    public String getUnreadUrl() {
        return unreadUrl;
    }

    public void setUnreadUrl(String unreadUrl) {
        this.unreadUrl = unreadUrl;
    }

    public String getExtalConfig() {
        return extalConfig;
    }

    public void setExtalConfig(String extalConfig) {
        this.extalConfig = extalConfig;
    }

    public boolean isRequireAppLoadJs() {
        return requireAppLoadJs;
    }

    public void setRequireAppLoadJs(boolean requireAppLoadJs) {
        this.requireAppLoadJs = requireAppLoadJs;
    }
}
