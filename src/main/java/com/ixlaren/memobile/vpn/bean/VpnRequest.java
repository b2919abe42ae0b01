/*
 * Mutable holder for VPN connection parameters: host, port, account name and password. Any of them
 * may be null. It is built either all at once through the full constructor or step by step through
 * the setters.
 */
package com.ixlaren.memobile.vpn.bean;

import android.support.annotation.Nullable;

public class VpnRequest {
    @Nullable
    private String host;
    /**
     * The port is boxed, so an absent port is null rather than 0.
     */
    @Nullable
    private Integer port;
    @Nullable
    private String name;
    @Nullable
    private String password;

    public VpnRequest() {
    }

    public VpnRequest(@Nullable String host, @Nullable Integer port, @Nullable String name, @Nullable String password) {
        this.host = host;
        this.port = port;
        this.name = name;
        this.password = password;
    }

    @Nullable
    public String getHost() {
        return host;
    }

    public void setHost(@Nullable String host) {
        this.host = host;
    }

    @Nullable
    public Integer getPort() {
        return port;
    }

    public void setPort(@Nullable Integer port) {
        this.port = port;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public String getPassword() {
        return password;
    }

    public void setPassword(@Nullable String password) {
        this.password = password;
    }
}
