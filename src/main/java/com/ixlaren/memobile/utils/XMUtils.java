/*
 * Toggles dark status-bar icons through a vendor window flag reached by reflection, and matches a
 * device brand string against a fixed name case-insensitively.
 */
package com.ixlaren.memobile.utils;

import android.os.Build;
import android.text.TextUtils;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XMUtils {
    private static final String BRAND = "xiaomi";
    private static final Pattern VERSION_P = Pattern.compile("\\d+(\\.\\d+)+", Pattern.CASE_INSENSITIVE);

    public static boolean setStatusBarDarkMode(Window window, boolean darkmode) {
        boolean setSuccess = false;
        Matcher matcher = VERSION_P.matcher(Build.VERSION.INCREMENTAL);
        String versionName = null;
        if (matcher.find()) {
            versionName = matcher.group();
        }
        // The flag is attempted only when the incremental build string holds no dotted version or
        // one below 7.7.13; on newer builds the method returns false without trying.
        if (TextUtils.isEmpty(versionName) || VersionCompare.compareVersion(versionName, "7.7.13") < 0) {
            Class<? extends Window> clazz = window.getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager" + "$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // The mask is always the flag while the value is the flag or 0, so the call sets
                // or clears just that bit. Any reflection failure is caught and leaves the result
                // false.
                extraFlagField.invoke(window, darkmode ? darkModeFlag : 0, darkModeFlag);
                setSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return setSuccess;
    }

    public static boolean isBrand(String s) {
        return BRAND.equalsIgnoreCase(s);
    }
}
