package com.tencent.webkit.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Loads the browser core shipped by a Tencent host app (SdkConfig.TBS_PACKAGE) when one is installed;
 * without it the system WebView stays the core.
 */
final class CoreLoader {

    private static volatile boolean sLoaded;

    private CoreLoader() {
    }

    /**
     * @param force load again even if a core was loaded before
     */
    static boolean shouldLoad(Context context, boolean force) {
        if (sLoaded && !force) return false;
        return isInstalled(context, SdkConfig.TBS_PACKAGE);
    }

    static void load(Context context) {
        sLoaded = isInstalled(context, SdkConfig.TBS_PACKAGE);
    }

    static boolean isLoaded() {
        return sLoaded;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
