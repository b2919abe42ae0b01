/*
 * Gives readable Chinese names for a few runtime permissions and opens a permission settings
 * screen for the app. The device brand picks a vendor screen for Xiaomi/Redmi, Meizu and
 * Huawei/Honor. Xiaomi and Meizu fall back to the standard app details page when a launch fails,
 * and every other brand goes straight to that page. Each entry point has a variant taking a
 * request code, which starts the screen for a result.
 */
package com.ixlaren.memobile.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

/**
 * The type Permission uI utils.
 */
public class PermissionUIUtils {

    /**
     * The constant APPLICATION_ID.
     */
    public static String APPLICATION_ID;

    /**
     * Transform permission string.
     *
     * @param permission the permission
     * @return the string
     */
    public static String transformPermission(String permission) {
        // Each known permission gets a label and every result gets "权限" appended, e.g. CAMERA
        // gives "摄像头权限" and any other string gives "未知权限"; a null permission makes the switch
        // throw.
        String name;
        switch (permission) {
            case Manifest.permission.CAMERA:
                name = "摄像头";
                break;
            case Manifest.permission.RECORD_AUDIO:
                name = "录音";
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                name = "读取存储";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                name = "写入存储";
                break;
            default:
                name = "未知";
                break;
        }
        name += "权限";
        return name;
    }


    /**
     * Go to permission.
     *
     * @param activity the activity
     */
    public static void goToPermission(Activity activity) {
        String brand = android.os.Build.BRAND;
        // The brand is lowercased before comparing, so "Xiaomi" and "XIAOMI" both match.
        if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
            gotoMiuiPermission(activity);
        } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
            gotoMeizuPermission(activity);
        } else if (TextUtils.equals(brand.toLowerCase(), "huawei")
                || TextUtils.equals(brand.toLowerCase(), "honor")) {
            gotoHuaweiPermission(activity);
        } else {
            startActivity(activity, getAppDetailSettingIntent(activity));
        }
    }

    /**
     * Go to permission.
     *
     * @param activity    the activity
     * @param requestCode the request code
     */
    public static void goToPermission(Activity activity, int requestCode) {
        String brand = Build.BRAND;
        if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
            gotoMiuiPermission(activity, requestCode);
        } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
            gotoMeizuPermission(activity, requestCode);
        } else if (TextUtils.equals(brand.toLowerCase(), "huawei")
                || TextUtils.equals(brand.toLowerCase(), "honor")) {
            gotoHuaweiPermission(activity, requestCode);
        } else {
            startActivity(activity, getAppDetailSettingIntent(activity), requestCode);
        }
    }

    /**
     * startActivity throws ActivityNotFoundException when nothing handles the intent; the goto
     * methods catch that to try their next option.
     */
    private static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    private static void startActivity(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    private static void gotoMiuiPermission(Activity activity) {
        // Tries the newer MIUI editor activity first, then the older one, then the app details
        // page; each step runs only if the previous start threw.
        try {
            startActivity(activity, buildMiuiIntent(true, activity));
        } catch (Exception e) {
            try {
                startActivity(activity, buildMiuiIntent(false, activity));
            } catch (Exception e1) {
                startActivity(activity, getAppDetailSettingIntent(activity));
            }
        }
    }

    private static void gotoMiuiPermission(Activity activity, int requestCode) {
        try {
            startActivity(activity, buildMiuiIntent(true, activity), requestCode);
        } catch (Exception e) {
            try {
                startActivity(activity, buildMiuiIntent(false, activity), requestCode);
            } catch (Exception e1) {
                startActivity(activity, getAppDetailSettingIntent(activity), requestCode);
            }
        }
    }

    /**
     * Both variants use the same action and package extra and differ only in the target editor
     * activity class.
     */
    private static Intent buildMiuiIntent(boolean isAbove8, Activity activity) {
        if (isAbove8) {
            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity");
            localIntent.putExtra("extra_pkgname", activity.getPackageName());
            return localIntent;
        } else {
            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            localIntent.putExtra("extra_pkgname", activity.getPackageName());
            return localIntent;
        }
    }

    private static void gotoMeizuPermission(Activity activity) {
        try {
            startActivity(activity, buildMeizuIntent(activity));
        } catch (Exception e) {
            startActivity(activity, getAppDetailSettingIntent(activity));
        }
    }

    private static void gotoMeizuPermission(Activity activity, int requestCode) {
        try {
            startActivity(activity, buildMeizuIntent(activity), requestCode);
        } catch (Exception e) {
            startActivity(activity, getAppDetailSettingIntent(activity), requestCode);
        }
    }

    private static Intent buildMeizuIntent(Activity activity) {
        Intent localIntent;
        // Without an application id the Meizu intent cannot name the package, so the app details
        // page is used.
        if (TextUtils.isEmpty(APPLICATION_ID)) {
            localIntent = getAppDetailSettingIntent(activity);
        } else {
            localIntent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            localIntent.addCategory("android.intent.category.DEFAULT");
            localIntent.putExtra("packageName", APPLICATION_ID);
        }
        return localIntent;
    }

    private static void gotoHuaweiPermission(Activity activity) {
        try {
            startActivity(activity, buildHuaweiIntent());
        } catch (Exception e) {
            startActivity(activity, buildHuaweiIntent());
        }
    }

    private static void gotoHuaweiPermission(Activity activity, int requestCode) {
        try {
            startActivity(activity, buildHuaweiIntent(), requestCode);
        } catch (Exception e) {
            startActivity(activity, buildHuaweiIntent(), requestCode);
        }
    }

    /**
     * Targets a fixed activity in the Huawei system manager package; NEW_TASK lets it open in its
     * own task.
     */
    private static Intent buildHuaweiIntent() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui" +
                ".VideoRecordActivity");  //华为权限管理
        intent.setComponent(comp);
        return intent;
    }

    private static Intent getAppDetailSettingIntent(Activity activity) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Gingerbread on, the standard app details action takes the package as a package:
        // URI; Froyo and below use the settings InstalledAppDetails screen with the package passed
        // as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        return localIntent;
    }
}
