/*
 * Describes the running device: app version, a fixed android type, manufacturer and model, MAC, OS
 * and ROM versions, IP, push CI and a user-agent string. Each value is read fresh from helper
 * singletons on every call.
 */
package com.ixlaren.memobile.push;

import com.ixlaren.memobile.utils.app.AppInfo;
import com.ixlaren.memobile.utils.device.ROMUtils;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.settings.DeviceInfo;

public class DeviceInfoImpl implements DeviceInfo {
    @Override
    public String version() {
        return AppInfo.getAppVersion(MMClient.get().app());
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
    public String name() {
        // The two parts are joined with an underscore, and a null part prints as the text null.
        String deviceManuFactor = com.ixlaren.memobile.utils.device.DeviceInfo.getDeviceManufacture();
        String deviceModel = com.ixlaren.memobile.utils.device.DeviceInfo.getDeviceModel();
        //Huawei_HUAWEI P7-L07
        return deviceManuFactor + "_" + deviceModel;
    }

    @Override
    public String mac() {
        return PermanentStatus.get().getMac();
    }

    @Override
    public String osName() {
        return osVersion() + "_" + ROMUtils.getROMVersion();
        //5.0.1_hw_EMUI_3.1.0
    }

    @Override
    public String ip() {
        return com.ixlaren.memobile.utils.device.DeviceInfo.getLocalIpAddress();
    }

    @Override
    public String osVersion() {
        return com.ixlaren.memobile.utils.device.DeviceInfo.getOsVersion();
        //5.0.1,code:21
    }

    @Override
    public String ci() {
        // A missing CI becomes an empty string, so callers never get null here.
        String ci = PushContext.get().getCI();
        return ci == null ? "" : ci;
    }

    /**
     * Built from version() and type(), so the middle segment follows the app version and the last
     * is always (android).
     */
    @Override
    public String userAgent() {
        //MiracleMessenger/1.0.4/(android)
        return String.format("MiracleMessenger/%s/(%s)", version(), type());
    }
}
