/*
 * Plain data holder for the outcome of a version check. NewestAppHandler fills the current
 * version, newest version, download URL and the isNewest flag. NLBServiceImpl.checkAppVersion also
 * fills the device type, description URL and description text. No field is validated or derived:
 * each getter returns what its setter stored, and unset strings stay null.
 */
package com.ixlaren.nlb.model;

/**
 * <p/> 最新app
 */
public class NewestApp {
    private String currentVersion;
    private String newestVersion;
    /**
     * True when the current version is already the newest; both the handler and the service set it
     * from a compare result of zero or less.
     */
    private boolean isNewest;   //当前的app版本是否为最新版本
    private String appDownloadUrl;
    private String appDescriptionUrl;
    private String deviceType;
    private String appDescription;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getNewestVersion() {
        return newestVersion;
    }

    public void setNewestVersion(String newestVersion) {
        this.newestVersion = newestVersion;
    }

    public boolean isNewest() {
        return isNewest;
    }

    public void setNewest(boolean newest) {
        isNewest = newest;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getAppDescriptionUrl() {
        return appDescriptionUrl;
    }

    public void setAppDescriptionUrl(String appDescriptionUrl) {
        this.appDescriptionUrl = appDescriptionUrl;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }
}
