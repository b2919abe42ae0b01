/*
 * Compares dotted numeric version strings segment by segment as integers. safeCompareVersion first
 * pulls the first dotted number out of each input, falling back to "0", so labelled strings can be
 * compared; compareVersion expects only digits and dots and throws NumberFormatException on
 * anything else.
 */
package com.ixlaren.memobile.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionCompare {

    /**
     * Requires at least one dot, so "V2.3.1-beta" yields "2.3.1" but a bare "12" does not match
     * and becomes "0".
     */
    private static final Pattern VERSION_P = Pattern.compile("\\d+(\\.\\d+)+", Pattern.CASE_INSENSITIVE);
    private static final String DEFAULT_VERSION = "0";

    /**
     * 安全的获取标准版本格式
     * a.b.c
     */
    private static String safePatternVersion(String version) {
        Matcher matcher = VERSION_P.matcher(version);
        return matcher.find() ? matcher.group() : DEFAULT_VERSION;
    }

    /**
     * 安全的对比版本 1、自动格式化成标准版本格式 2、version1小于version2返回 < 0
     * version1等于version2返回 == 0 version1大于version2返回 > 0
     *
     * @param version1 版本
     * @param version2 版本
     */
    public static int safeCompareVersion(String version1, String version2) {
        return compareVersion(safePatternVersion(version1), safePatternVersion(version2));
    }

    /**
     * 比较升级版本，aVersion小于bVersion返回 < 0 aVersion等于bVersion返回 == 0 aVersion大于bVersion返回>0
     */
    public static int compareVersion(String aVersion, String bVersion) {
        // Beyond the equality shortcut the result is always -1, 0 or 1, never the raw difference.
        if (aVersion.equals(bVersion)) {
            return 0;
        }
        int diff = 0;
        String[] aVersionArr = aVersion.split("\\.");
        String[] bVersionArr = bVersion.split("\\.");
        int len = Math.min(aVersionArr.length, bVersionArr.length);
        int i = 0;
        for (; i < len; i++) {
            diff = Integer.parseInt(aVersionArr[i]) - Integer.parseInt(bVersionArr[i]);
            if (diff != 0) {// 此处比较若相等就继续按数组进行遍历比较
                return diff > 0 ? 1 : -1;
            }
        }
        // Extra trailing segments matter only if one is above zero: "1.2" vs "1.2.0" is 0, "1.2"
        // vs "1.2.1" is -1.
        if (diff == 0) {
            for (int j = i; j < aVersionArr.length; j++) {
                if (Integer.parseInt(aVersionArr[j]) > 0) {
                    return 1;
                }
            }
            for (int j = i; j < bVersionArr.length; j++) {
                if (Integer.parseInt(bVersionArr[j]) > 0) {
                    return -1;
                }
            }
            return 0;
        }
        return diff > 0 ? 1 : -1;
    }
}
