/*
 * Fallback DeviceInfo that reads the MAC address, IP address and OS name of the local machine from
 * NetUtil. It fixes the device as mobile with type "android", and it returns null for version,
 * name, OS version, ci and user agent.
 */
package com.ixlaren.settings;

import com.ixlaren.common.util.NetUtil;

public class DefaultDeviceInfo implements DeviceInfo {

    @Override
    public String version() {
        return null;
    }

    @Override
    public String name() {
        return null;
    }

    @Override
    public String mac() {
        return NetUtil.getLocalMac();
    }

    @Override
    public String ip() {
        return NetUtil.getLocalIp();
    }

    @Override
    public String osName() {
        return NetUtil.getOs();
    }

    @Override
    public String osVersion() {
        return null;
    }

    @Override
    public boolean isMobile() {
        return true;
    }

    @Override
    public String type() {
        return "android";
    }

    @Override
    public String ci() {
        return null;
    }

    @Override
    public String userAgent() {
        return null;
    }
}
