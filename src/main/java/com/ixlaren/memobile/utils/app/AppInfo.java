/*
 * Reads the app's label, package name and version from the package manager, checks whether a
 * service is running, and tells whether the active network is connected and whether it is Wi-Fi or
 * mobile. The version methods share packageInfo, which turns a missing package into null so they
 * can return "" or 0 instead of throwing. The three network checks share activeNetwork and each
 * requires the network to be connected.
 */
package com.ixlaren.memobile.utils.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

/**
 * The app's name and version, and the device's network state.
 */
public class AppInfo {

    private AppInfo() {
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks for the basic package info only, enough for versionName and
            // versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        // A null label becomes "" so callers never receive null.
        return label == null ? "" : label.toString();
    }

    public static String getAppPackageId(Context context) {
        return context.getPackageName();
    }

    /**
     * The version name ("" when unknown).
     */
    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        // Both a missing package and a null versionName give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The version name shown to users: the version name without a build suffix after "-" or " ".
     */
    public static String getAppLocalizedVerion(Context context) {
        String version = getAppVersion(context);
        // The cut starts at the full length, so a version with neither separator is returned
        // unchanged.
        int cut = version.length();
        int dash = version.indexOf('-');
        int space = version.indexOf(' ');
        // Only separators after the first character count; "-beta" stays whole rather than
        // becoming "".
        if (dash > 0) {
            cut = Math.min(cut, dash);
        }
        if (space > 0) {
            cut = Math.min(cut, space);
        }
        // For "2.3.1-beta 5", dash is 5 and space is 10, so the cut is 5 and the result is
        // "2.3.1".
        return version.substring(0, cut);
    }

    /**
     * The version code (0 when unknown).
     */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 stands for an unknown version when the package info can't be read.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Whether a service of the given class name is running (in any process of the app).
     */
    @SuppressWarnings("deprecation")
    public static boolean isAllServiceRunning(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE puts no limit on how many running services are listed.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // serviceClassName must be non-null, since equals is called on it; it is compared with
            // the service component's full class name.
            if (info.service != null && serviceClassName.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or no network is active.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetWorkConn(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isOnWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isOnMobile(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
