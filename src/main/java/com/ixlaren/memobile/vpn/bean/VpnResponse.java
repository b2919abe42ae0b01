package com.ixlaren.memobile.vpn.bean;

/**
 * The outcome of a VPN connect.
 */
public class VpnResponse {
    private final boolean success;

    public VpnResponse(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
