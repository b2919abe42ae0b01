/*
 * Helpers for detecting the brand from Build.MANUFACTURER, opening an app's page in the brand's
 * app market, and comparing the installed version of a mobile-service package with a given
 * version. KEYWORDS maps the alias PACKAGE_MOBILE_SERVICE to a real package name, and both
 * launchMarketAppDetails and isMobileServerLower rely on that mapping.
 */
package com.ixlaren.memobile.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 华为辅助工具类
 */
public class HWUtils {
    /** 华为品牌 */
    private static final String BRAND = "huawei";
    public static final String PACKAGE_MOBILE_SERVICE = "package:mobileService";
    /** 关键字映射表 */
    private static final Map<String, String> KEYWORDS = new HashMap<>();

    static {
        // Filled once when the class loads; the map holds a single alias entry.
        KEYWORDS.put(PACKAGE_MOBILE_SERVICE, "com.huawei.hwid");
    }

    /**
     * 检测品牌是否为华为
     * @param band 品牌名称
     * @return 是 或 否
     */
    public static boolean isBrand(String band) {
        // equalsIgnoreCase returns false for a null argument, so a null band is simply not a
        // match.
        return BRAND.equalsIgnoreCase(band);
    }

    /**
     * 检测本机是否为华为品牌
     * @return 是否为华为品牌
     */
    public static boolean isHWDevice() {
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer)) {
            // Unlike isBrand, the value is trimmed and lowercased before an exact match. A null or
            // empty manufacturer is left unchanged and fails the equals.
            manufacturer = manufacturer.trim().toLowerCase();
        }
        return BRAND.equals(manufacturer);
    }

    /**
     * 跳转到商城App详情界面
     * @param context 上下文
     * @param appPkg 应用包名称
     * @return 启动时发生的异常，可能为null
     */
    @Nullable
    public static Exception launchMarketAppDetails(Context context, String appPkg) {
        String packageName = KEYWORDS.get(appPkg);
        // An alias found in KEYWORDS is replaced by its mapped package; any other value is passed
        // through as a package name.
        return AppUtil.launchMarketAppDetails(context, packageName != null ? packageName : appPkg, "com.huawei.appmarket");
    }

    /**
     * 判断华为移动服务版本是否低于特定版本
     * @param context 上下文
     * @param standardVersion 标准版本
     * @return 是否低于特定版本
     */
    public static boolean isMobileServerLower(Context context, String standardVersion) {
        boolean lower = false;
        if (HWUtils.isHWDevice()) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(KEYWORDS.get(PACKAGE_MOBILE_SERVICE), PackageManager.GET_SERVICES);
                // A comparison result below zero means the installed version is lower. Any
                // failure, such as the package not being installed, leaves lower false, as does a
                // device that is not of this brand.
                lower = VersionCompare.safeCompareVersion(packageInfo.versionName, standardVersion) < 0;
            } catch (Exception ignored) {
            }
        }
        return lower;
    }
}
