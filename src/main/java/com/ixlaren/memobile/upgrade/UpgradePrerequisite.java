/*
 * Immutable upgrade settings produced by its Builder. The constructor copies the builder's values
 * and converts both gaps to milliseconds once, so readers only ever see millisecond values.
 */
package com.ixlaren.memobile.upgrade;

import java.util.concurrent.TimeUnit;

/**
 * prerequisite of this upgrade
 **/

public class UpgradePrerequisite {
    private String appVersion;//版本号 eg "1.1.0"
    /**
     * Stays 0 unless the builder's versionCode is called, which UpgradeManager does not do.
     */
    private int versionCode;//外部版本号

    private boolean autoUpgradeOnWifi;//是否是wifi环境下自动升级

    private boolean supportBreakPoint;//是否支持断点续传

    private long checkGapInMs;//检测的间隔，毫秒

    private long autoReadyTipsGapInMs;//安装包下载完毕后，多久自动提示用户准备安装，毫秒

    private UpgradePrerequisite(Builder builder) {
        appVersion = builder.appVersion;
        versionCode = builder.versionCode;
        autoUpgradeOnWifi = builder.autoUpgradeOnWifi;
        supportBreakPoint = builder.supportBreakPoint;
        // Example: the builder defaults of 1 and DAYS give 86,400,000 ms, while checkFrequency(0,
        // MINUTES) gives 0.
        checkGapInMs = builder.gapTimeUnit.toMillis(builder.checkGap);
        // artTimeUnit has no default, so autoReadyTipsFrequency must be called before build, or
        // this line throws NullPointerException.
        autoReadyTipsGapInMs = builder.artTimeUnit.toMillis(builder.autoReadyTipsGap);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public boolean isAutoUpgradeOnWifi() {
        return autoUpgradeOnWifi;
    }

    public boolean isSupportBreakPoint() {
        return supportBreakPoint;
    }

    public long getCheckGapInMs() {
        return checkGapInMs;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public long getAutoReadyTipsGapInMs() {
        return autoReadyTipsGapInMs;
    }

    /**
     * Fluent builder in which each setter returns this. Any field left unset keeps its default:
     * appVersion null, versionCode 0, and the values shown below.
     */
    public static class Builder {
        private String appVersion;//版本号 eg "1.1.0"
        private int versionCode;//外部版本号
        private boolean autoUpgradeOnWifi = true;//是否是wifi环境下自动升级 默认true
        private boolean supportBreakPoint = true;//是否支持断点续传 默认true
        private long checkGap = 1;//检测的间隔 默认1
        private TimeUnit gapTimeUnit = TimeUnit.DAYS;// 默认间隔时间单位：天

        private long autoReadyTipsGap;//安装包下载完毕后，多久自动提示用户准备安装
        private TimeUnit artTimeUnit;//延时提示单位

        public Builder() {}

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder versionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder autoUpgradeOnWifi(boolean autoUpgradeOnWifi) {
            this.autoUpgradeOnWifi = autoUpgradeOnWifi;
            return this;
        }

        public Builder supportBreakPoint(boolean supportBreakPoint) {
            this.supportBreakPoint = supportBreakPoint;
            return this;
        }

        /**
         * Sets the amount and its unit together, and both are read only when build runs.
         */
        public Builder checkFrequency(long checkGap,TimeUnit gapTimeUnit) {
            this.checkGap = checkGap;
            this.gapTimeUnit = gapTimeUnit;
            return this;
        }

        /**
         * Must be called before build, because this is the only place artTimeUnit gets a value.
         */
        public Builder autoReadyTipsFrequency(long autoReadyTipsGap,TimeUnit artTimeUnit) {
            this.autoReadyTipsGap = autoReadyTipsGap;
            this.artTimeUnit = artTimeUnit;
            return this;
        }

        public UpgradePrerequisite build() {
            return new UpgradePrerequisite(this);
        }
    }
}
