/*
 * Gives a raw device id from UTDevice, and an app-specific id made by appending the package id to
 * it and Base64-encoding the result.
 */
package com.ixlaren.memobile.utils.device;

import android.content.Context;

import android.util.Base64;

import com.ut.device.UTDevice;
import com.ixlaren.memobile.utils.app.AppInfo;

/**
 * 设备唯一标识符如下方式获得：tid+应用包名
 */
public class UtdUtils {
    // 获取tid
    public static String getDeviceID(Context context) {
        return UTDevice.getUtdid(context);
    }

    /**
     * 取应用唯一的DeviceId，包含设备编号和包名
     */
    public static String getDeviceIdForApp(Context context) {
        String appPackageId = AppInfo.getAppPackageId(context);
        String tid = getDeviceID(context) + appPackageId;
        // The two parts are joined with no separator. NO_WRAP keeps the encoded id on a single
        // line.
        return Base64.encodeToString(tid.getBytes(), Base64.NO_WRAP);
    }
}
