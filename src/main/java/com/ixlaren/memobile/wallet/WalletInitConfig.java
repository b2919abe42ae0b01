/*
 * Immutable pair of a server URL and app id, fixed at construction and returned as given, with no
 * format checks.
 */
package com.ixlaren.memobile.wallet;

/**
 * 初始化钱包的配置：钱包服务地址和应用标识。
 */
public class WalletInitConfig {

    private final String serverUrl;

    private final String appId;

    public WalletInitConfig(String serverUrl, String appId) {
        this.serverUrl = serverUrl;
        this.appId = appId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getAppId() {
        return appId;
    }
}
