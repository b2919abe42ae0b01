/*
 * Mutable descriptor of a plugin: alias, version code, download URL, entrance activity name and
 * lifecycle name. EmbedAppExtConfig fills it through the five-argument constructor when reading a
 * parsed map. When reading a JSON string, it instead passes PluginApp.class to
 * JSONUtil.parseObject.
 */
package com.ixlaren.memobile.plugins.bean;

public class PluginApp {

    private String alias;     //插件别名,插件的唯一标识.例:MMail
    /**
     * Stays 0 when the no-arg constructor is used, and the map-based parse also passes 0 as its
     * toInt fallback.
     */
    private int versionCode;  //只插件Apk版本号(针对支持在线升级的插件)
    private String url;       //插件Apk的下载地址(针对支持在线升级的插件)
    private String entranceName;                          //跳转入口Activity名字。例:MailHomeActivity
    /**
     * Filled from the lifecycleName entry of the androidPlugin config.
     */
    private String lifecycleName;

    /**
     * Leaves every string null and versionCode at 0.
     */
    public PluginApp() {
    }

    public PluginApp(String alias, int versionCode, String url, String entranceName, String lifecycleName) {
        this.alias = alias;
        this.versionCode = versionCode;
        this.url = url;
        this.entranceName = entranceName;
        this.lifecycleName = lifecycleName;
    }

    public String getLifecycleName() {
        return lifecycleName;
    }

    public void setLifecycleName(String lifecycleName) {
        this.lifecycleName = lifecycleName;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEntranceName() {
        return entranceName;
    }

    public void setEntranceName(String entranceName) {
        this.entranceName = entranceName;
    }

    @Override
    public String toString() {
        return "InternalApp{" +
                "alias='" + alias + '\'' +
                ", versionCode=" + versionCode +
                ", url='" + url + '\'' +
                ", entranceName='" + entranceName + '\'' +
                ", lifecycleName='" + lifecycleName + '\'' +
                '}';
    }
}
