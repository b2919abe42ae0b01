/*
 * Network state checks that supply the application Context from MMClient themselves, so callers
 * need none; each delegates to AppInfo.
 */
package com.ixlaren.mmbusinesslogiclayer.utils;

import com.ixlaren.memobile.utils.app.AppInfo;
import com.ixlaren.mmbusinesslogiclayer.MMClient;

public class NoneContextUtils {
    public static boolean isNetWorkConn() {
        return AppInfo.isNetWorkConn(MMClient.get().app());
    }


    public static boolean isNetWorkOnWifi() {
        return AppInfo.isOnWifi(MMClient.get().app());
    }

    public static boolean isNetWorkOnMobile() {
        return AppInfo.isOnMobile(MMClient.get().app());
    }
}
