/*
 * Reads the app's launch activity and the device maker, then pushes the clamped count through
 * either a content-provider call or a broadcast. The singleton holds no state, and any exception
 * on the way is logged and swallowed, so the caller never sees a failure.
 */
package com.ixlaren.memobile.manager.cornernumberhandler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.manager.cornernumberhandler.bean.CornerNumberInfo;
import com.ixlaren.memobile.utils.log.VLogger;

import java.util.Locale;

/**
 * Puts the unread count on the app's launcher icon, the way the phone's launcher takes it: the
 * Huawei/Honor badge provider, or the badge broadcast most other launchers (Samsung, Sony, HTC,
 * ...) listen to.
 */
public class CornerNumberHandler {

    private static final CornerNumberHandler INSTANCE = new CornerNumberHandler();
    private static final Uri HUAWEI_BADGE_URI = Uri.parse("content://com.huawei.android.launcher.settings/badge/");

    private CornerNumberHandler() {
    }

    public static CornerNumberHandler get() {
        return INSTANCE;
    }

    /**
     * Shows the count of the info on the icon (0 clears it).
     */
    public void buildCornerNumber(CornerNumberInfo info) {
        Context context = CoreApplication.getAppContext();
        if (context == null || info == null) {
            return;
        }
        // Negative counts clamp to zero, so -3 clears the badge just as 0 does.
        int count = Math.max(0, info.getUnreadCount());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        // Without a launch intent the class name is sent empty rather than skipping the update.
        String launcherClass = launcher == null ? "" : launcher.getClassName();
        // Locale.ROOT keeps the lowercasing independent of the device language, so the substring
        // checks below match regardless of locale.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        try {
            // A maker string of "HUAWEI" or "HONOR" lowercases to a match here; every other maker
            // falls through to the broadcast.
            if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
                Bundle extra = new Bundle();
                extra.putString("package", context.getPackageName());
                extra.putString("class", launcherClass);
                extra.putInt("badgenumber", count);
                context.getContentResolver().call(HUAWEI_BADGE_URI, "change_badge", null, extra);
            } else {
                Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                intent.putExtra("badge_count", count);
                intent.putExtra("badge_count_package_name", context.getPackageName());
                intent.putExtra("badge_count_class_name", launcherClass);
                // Launchers that do not listen for this action simply ignore it, so the update has
                // no effect there.
                context.sendBroadcast(intent);
            }
        } catch (Throwable e) {
            VLogger.e(e, "set launcher badge failed");
        }
    }
}
