/*
 * Builds and fires intents that open another installed app, either at its launcher entry or at a
 * named activity, or that open a market details page. It also sets the status-bar text color
 * according to API level and device brand. explicitJumpToApp relies on findJumpIntent, which drops
 * any intent that isIntentAvailable cannot resolve, so callers get either a startable intent or
 * null.
 */
package com.ixlaren.memobile.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.valdatro.mmutilitylayer.R;

public class AppUtil {

    /**
     * With an empty or null activity, the package's launcher intent is used, and that can itself
     * be null; otherwise an explicit VIEW intent is aimed at pkg/activity. Returns null when
     * nothing on the device resolves the result.
     */
    @Nullable
    public static Intent findJumpIntent(@NonNull Context context, @NonNull String pkg,
                                        @Nullable String activity) {
        Intent intent;
        if (TextUtils.isEmpty(activity)) {
            PackageManager pm = context.getPackageManager();
            intent = pm.getLaunchIntentForPackage(pkg);
        } else {
            ComponentName component = new ComponentName(pkg, activity);
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setComponent(component);
        }
        // NEW_TASK lets the intent be started from a non-Activity context such as the application
        // context.
        if (intent != null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!isIntentAvailable(context, intent)) intent = null;
        return intent;
    }

    public static void explicitJumpToApp(@NonNull Context context, @NonNull String pkg,
                                         @Nullable String activity, @Nullable String errorTips) {
        // Stays true unless startActivity returns normally, so both a null intent and a thrown
        // exception end in the toast.
        boolean hasError = true;
        Intent intent = findJumpIntent(context, pkg, activity);
        if (intent != null) {
            try {
                context.startActivity(intent);
                hasError = false;
            } catch (Exception e) {
            }
        }
        if (hasError) {
            if (errorTips != null) {
                // A message supplied by the caller wins; the string resource is only the default.
                Toast.makeText(context, errorTips, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.utils_open_external_app_fail, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    private static boolean isIntentAvailable(Context context, Intent intent) {
        // Checks for null first, so findJumpIntent can pass a null launcher intent straight in.
        return intent != null &&
                context.getPackageManager().queryIntentActivities(intent, 0X10000).size() > 0;
    }


    /**
     * isLight true asks for light status-bar text, false for dark text.
     */
    public static void setStatusBarTextLight(Activity activity, boolean isLight) {
        Window window = activity.getWindow();
        setStatusBarTextLight(window, isLight);
    }

    /**
     * 设置状态栏的 text 是否是亮色模式
     * 已适配各品牌机: 小米, 魅族, Android原生
     *
     * @param window
     */
    public static void setStatusBarTextLight(Window window, boolean isLight) {
        // android 6 以上才有(统一的)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean handleStatusBar = false; // 是否处理了状态栏图标的颜色
            // For the first brand, the helper's boolean result decides whether the stock path
            // below still runs; for the second brand, the work counts as done whatever the helper
            // does.
            if (Build.BRAND.equalsIgnoreCase("xiaomi")) { // 小米
                handleStatusBar = XMUtils.setStatusBarDarkMode(window, !isLight);
            } else if (Build.BRAND.equalsIgnoreCase("meizu")) { // 魅族
                MZUtils.setStatusBarDarkIcon(window, !isLight);
                handleStatusBar = true;
            }
            if (!handleStatusBar) { // 没有处理过, 使用原生 android 6.0的设置方式
                int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
                // The stock flag means dark icons, so it is set for dark text and cleared for
                // light text, and the other visibility bits are left as they were.
                if (!isLight)  // 深色文字
                    systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                else // 浅色文字
                    systemUiVisibility &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Before API 23 the icon color cannot be changed, so dark text is approximated with a
            // black bar and light text with a transparent one; below API 21 nothing happens.
            if (!isLight) window.setStatusBarColor(Color.BLACK);
            else window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Reports failure by returning the exception instead of throwing it; null means the activity
     * start did not throw. An empty package yields a new NullPointerException that is returned,
     * never thrown.
     */
    @Nullable
    public static Exception launchMarketAppDetails(Context context, String applicationPackage, String marketPackage) {
        Exception err = null;
        try {
            if (TextUtils.isEmpty(applicationPackage))
                err = new NullPointerException("LaunchAppDetail With Empty AppPackage!");
            else {
                Uri uri = Uri.parse("market://details?id=" + applicationPackage);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // A non-empty marketPackage limits the intent to that one store app; otherwise the
                // system picks any handler of market URIs.
                if (!TextUtils.isEmpty(marketPackage))
                    intent.setPackage(marketPackage);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            err = e;
        }
        return err;
    }
}
