package com.ixlaren.memobile.utils;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Meizu (Flyme) status bar: dark icons are switched with Flyme's own window flag.
 */
public class MZUtils {

    private static final String BRAND = "meizu";

    private MZUtils() {
    }

    /**
     * Sets or clears Flyme's dark status bar icon flag; true only when the flag could be set.
     */
    public static boolean setStatusBarDarkIcon(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            value = dark ? (value | bit) : (value & ~bit);
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Case-insensitive match against BRAND. A null argument gives false.
     */
    public static boolean isBrand(String s) {
        return BRAND.equalsIgnoreCase(s);
    }
}
