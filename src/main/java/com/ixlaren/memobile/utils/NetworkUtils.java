/*
 * Reads the active network from the connectivity service and reports whether it is connected,
 * which NETWORK_* kind it is, and, on Wi-Fi only, the network's SSID and BSSID. getWifiInfo calls
 * getNetWorkType first, so a missing or disconnected network gives an empty map.
 */
package com.ixlaren.memobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.HashMap;

/**
 * The device's network: whether it is up, what kind it is, and the Wi-Fi it is on.
 */
public class NetworkUtils {

    /**
     * Return values of getNetWorkType; a disconnected or missing network is NETWORK_NONE, not
     * NETWORK_UNKNOWN.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_2G = 1;
    public static final int NETWORK_3G = 2;
    public static final int NETWORK_4G = 3;
    public static final int NETWORK_WIFI = 4;
    public static final int NETWORK_UNKNOWN = 5;

    private NetworkUtils() {
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or no network is active; both callers treat null as
        // offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /**
     * One of the NETWORK_* values (Wi-Fi is {@link #NETWORK_WIFI}).
     */
    @SuppressWarnings("deprecation")
    public static int getNetWorkType(Context context) {
        NetworkInfo info = active(context);
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Any connected type other than Wi-Fi or mobile, such as ethernet, is unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_UNKNOWN;
        }
        // The mobile subtype decides the generation: the five listed older subtypes are 2G and LTE
        // is 4G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return NETWORK_UNKNOWN;
            // Every other mobile subtype, for example UMTS or HSPA, is reported as 3G.
            default:
                return NETWORK_3G;
        }
    }

    /**
     * The current Wi-Fi's "ssid" (without quotes) and "mac" (the access point's BSSID); empty when
     * not on Wi-Fi.
     */
    @SuppressWarnings("deprecation")
    public static HashMap<String, Object> getWifiInfo(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        if (getNetWorkType(context) != NETWORK_WIFI) {
            return map;
        }
        // The Wi-Fi service is taken from the application context, not the caller's context.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        if (info != null) {
            String ssid = info.getSSID();
            // Strips one pair of surrounding quotes, so "\"Home\"" becomes "Home"; the length
            // check keeps a lone quote character from reaching substring(1, 0), which would throw.
            if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            map.put("ssid", ssid);
            map.put("mac", info.getBSSID());
        }
        return map;
    }
}
