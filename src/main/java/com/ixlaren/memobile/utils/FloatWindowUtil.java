/*
 * Checks and requests the permission to draw over other apps, choosing a method by SDK level.
 * checkFloatWindowPermission uses reflection on AppOpsManager for API 19–22,
 * Settings.canDrawOverlays for 23–25 and checkOpNoThrow for 26 and up; below 19 it reports the
 * permission as held. The start methods open the system overlay settings screen on 23 and up. On
 * 19–22 they use buildGuide to pick a brand-specific FWPSettingGuide, whose intent falls back to a
 * default settings component when no activity resolves it. On 26 and up, the Context variant also
 * registers one shared OnFWPChangeImpl watcher, held in a static field, that tells its listeners
 * once the permission is granted and then unregisters itself.
 */
package com.ixlaren.memobile.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArraySet;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 悬浮窗权限的检测与获取<br>
 * <p>
 * 对于4.4以下版本默认拥有该权限，无法更改<br>
 * 4.4~6.0之间有特殊的主流rom，目前仅适配了华为、小米、魅族等手机，对于其它手机的适配均采用默认的系统级打开页面<br>
 * 6.0和6.0以上的版本采用了统一的系统级权限打开页面<br>
 * 8.0及8.0以上的系统，提供了监听打开悬浮窗页面后开启悬浮的回调<br>
 * <p>
 * 在AndroidManifest.xml中的规则：
 * <br><b>less then 4.4</b><br>
 * &lt;uses-permission android:name="android.permission.SYSTEM_ALERT_WINDOW" /&gt;
 * <br><b>4.4 ~ 25</b><br>
 * &lt;uses-permission android:name="android.permission.SYSTEM_ALERT_WINDOW"
 * tools:ignore="ProtectedPermissions" /&gt;
 * <br><b>26+</b><br>
 * &lt;uses-permission android:name="android.permission.SYSTEM_ALERT_WINDOW"
 * tools:node="remove" /&gt;
 * <br><b>23 ~ 25</b><br>
 * &lt;uses-permission android:name="android.permission.REQUEST_INSTALL_PACKAGES" /&gt;
 * <br><b>26+</b><br>
 * &lt;uses-permission android:name="android.permission.REQUEST_INSTALL_PACKAGES" /&gt;
 * <p>
 * ----------------------------------------------------------<br>
 * ---------华为的特殊悬浮窗权限界面的跳转方式------------<br>
 * ----------------------------------------------------------<br>
 * 悬浮窗管理界面：com.android.settings.Settings.OverlaySettingsActivity<br>
 * 魔法选项管理界面：com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity<br>
 * ----------------------------------------------------------<br>
 * ---------------Flyme的特殊权限页面-------------------<br>
 * ----------------------------------------------------------<br>
 * 除了之前判断开关之外，魅族flyme（4.6到6.0）提供了特殊的页面：<br>
 * uses-permission android:name="com.meizu.safe.security.SHOW_APPSEC"
 * Activity："com.meizu.safe.security.AppSecActivity"<br>
 * 接收参数：packageName --String类型  应用包名<br>
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class FloatWindowUtil {
    /** 悬浮窗权限 */
    public static final String FLOAT_WINDOW_PERMISSION_NAME = "悬浮窗权限";

    /** 悬浮窗授权详情监听 */
    @SuppressLint("StaticFieldLeak")
    private static OnFWPChangeImpl sFwpChangeImpl;

    private static final String TAG = FloatWindowUtil.class.getSimpleName();

    /** 魅族厂商关键字集合 */
    private static final String[] MEI_ZU = new String[]{"meizu", "mz", "flyme"};
    /** 华为厂商关键字集合 */
    private static final String[] HUA_WEI = new String[]{"huawei", "hw", "mate", "emui"};
    /** 小米厂商关键字集合 */
    private static final String[] XIAO_MI = new String[]{"xiaomi", "xm", "mix", "red", "mui"};

    /**
     * 检测当前手机厂商是否与关键字集合相符合
     *
     * @param symbolArray 厂商关键字集合
     *
     * @return 是 或 否
     */
    private static boolean isManufacturer(@NonNull String[] symbolArray) {
        boolean flag = false;
        Locale locale = Locale.getDefault();
        // Both the manufacturer and each keyword are lowercased with the default locale, so the
        // match ignores case. Because it is a substring test, a keyword also matches when it
        // appears inside a longer manufacturer name.
        String manufacturer = Build.MANUFACTURER.toLowerCase(locale);
        for (String symbol : symbolArray) {
            // The test asks whether the lowercased manufacturer string contains a keyword. For
            // example, manufacturer "xiaomi" matches keyword "xiaomi".
            if (manufacturer.contains(symbol.toLowerCase(locale))) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 获取系统属性
     *
     * @param propName 系统属性名称
     *
     * @return 获取失败返回null，获取成功 返回响应的属性值
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    @Nullable
    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs getprop as a child process and reads only the first line of its standard
            // output. If the command prints nothing, readLine returns null, the same result as the
            // IOException path.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
        } catch (IOException ex) {
            Log.e(TAG, "Unable to read sysprop " + propName, ex);
            line = null;
        } finally {
            // The reader is closed in finally, so the stream is released on both the success and
            // the failure path. A failure to close is only logged and does not change the returned
            // line.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e(TAG, "Exception while closing InputStream", e);
                }
            }
        }
        return line;
    }

    /** @return 是否为魅族品牌 */
    private static boolean isMeiZu() {
        return isManufacturer(MEI_ZU);
    }

    /** @return 是否为华为品牌 */
    private static boolean isHuaWei() {
        return isManufacturer(HUA_WEI);
    }

    /** @return 是否为小米品牌 */
    private static boolean isXiaoMi() {
        return isManufacturer(XIAO_MI);
    }

    /**
     * 检查权限
     * <p>19 ~ < 23
     *
     * @param context 上下文
     *
     * @return 是否拥有权限
     */
    @RequiresApi(value = 19)
    private static boolean checkFloatWindowPermission19(Context context) {
        // The runtime guard repeats the annotated level because the body uses AppOpsManager, which
        // the platform provides only from KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class<AppOpsManager> clazz = AppOpsManager.class;
                // checkOp is looked up with the (int, int, String) signature. Any lookup, access
                // or invocation failure is caught below, and the method then returns false.
                Method method = clazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                // 24 即隐藏常量 OP_SYSTEM_ALERT_WINDOW
                return (int) method.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        } else {
            Log.e(TAG, "Below API 19 cannot invoke!");
        }
        return false;
    }

    /**
     * 检查权限
     * <p>23~
     *
     * @param context 上下文
     *
     * @return 是否拥有权限
     */
    @RequiresApi(value = Build.VERSION_CODES.M)
    private static boolean checkFloatWindowPermission23(Context context) {
        // The SDK test short-circuits, so canDrawOverlays, which exists from API 23, is never
        // reached on older releases.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(context);
    }

    /**
     * 检查权限
     * <p>26~
     *
     * @param context 上下文
     *
     * @return 是否拥有权限
     */
    @RequiresApi(value = Build.VERSION_CODES.O)
    private static boolean checkFloatWindowPermission26(Context context) {
        boolean result = false;
        AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOpsMgr != null) {
            // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts as
            // granted, so MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give false, as does a
            // missing AppOpsManager.
            int mode = appOpsMgr.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, android.os.Process.myUid(), context.getPackageName());
            result = mode == AppOpsManager.MODE_ALLOWED;
        }
        return result;
    }

    /**
     * 检测悬浮窗权限监听
     *
     * @param context 上下文
     *
     * @return 是 或 否
     */
    public static boolean checkFloatWindowPermission(Context context) {
        // Tests SDK levels from newest to oldest. For example, on API 24 the first test fails and
        // the second selects checkFloatWindowPermission23. Below 19 the method returns true
        // without any query.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return checkFloatWindowPermission26(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkFloatWindowPermission23(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkFloatWindowPermission19(context);
        } else {
            return true;
        }
    }

    /**
     * 构建设置向导
     * <p>19~22
     *
     * @return 设置向导
     */
    private static FWPSettingGuide buildGuide() {
        FWPSettingGuide guild;
        // Brand tests run in a fixed order, so a manufacturer matching keywords from several
        // arrays gets the first guide that matches. With no match, DefaultFWPSettingGuide supplies
        // no intent of its own and relies on the fallback in the base class.
        if (isHuaWei()) {
            guild = new HuaWeiFWPSettingGuide();
        } else if (isXiaoMi()) {
            guild = new XiaoMiFWPSettingGuide();
        } else if (isMeiZu()) {
            guild = new MeiZuFWPSettingGuide();
        } else {
            guild = new DefaultFWPSettingGuide();
        }
        return guild;
    }

    /**
     * 启动悬浮窗权限设置向导（优先启动品牌专用界面，否则启动系统统一界面）
     * <p>19~22
     *
     * @param activity    上下文
     * @param requestCode 启动请求码
     *
     * @return 是否启动成功
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean startFWPSetting19(Activity activity, int requestCode) {
        // Returns false when neither the brand intent nor the default settings component resolves
        // to an activity. In that case nothing is started.
        return buildGuide().startFWPSetting(activity, requestCode);
    }

    /**
     * 启动悬浮窗权限设置向导（优先启动品牌专用界面，否则启动系统统一界面）
     * <p>19~22
     *
     * @param context 上下文
     *
     * @return 是否启动成功
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean startFWPSetting19(Context context) {
        // Unlike the Activity variant, this path keeps FLAG_ACTIVITY_NEW_TASK on the built intent
        // and asks for no result.
        return buildGuide().startFWPSetting(context);
    }

    /**
     * 启动悬浮窗权限设置向导
     * <p>23~
     *
     * @param activity    上下文
     * @param requestCode 启动请求码
     *
     * @return 是否启动成功
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean startFWPSetting23(Activity activity, int requestCode) {
        Intent intent = buildFWPSettingIntent23(activity);
        // Returns true without checking whether the settings screen resolves. The result arrives
        // in the activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    /**
     * 启动悬浮窗权限设置向导
     * <p>23~
     *
     * @param context 上下文
     *
     * @return 是否启动成功
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean startFWPSetting23(Context context) {
        Intent intent = buildFWPSettingIntent23(context);
        // No request code exists on this path. Any change is seen only through the watcher that
        // startFloatWindowPermissionSetting(Context, OnFWPDeniedListener) may have registered
        // first.
        context.startActivity(intent);
        return true;
    }

    /**
     * 构建悬浮窗权限设置向导的Intent
     * <p>23~
     *
     * @param context 上下文
     *
     * @return 设置悬浮窗的Intent
     */
    @TargetApi(Build.VERSION_CODES.M)
    @NonNull
    private static Intent buildFWPSettingIntent23(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The package URI scopes the settings screen to this app. For example, a package named a.b
        // gives the data "package:a.b".
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        return intent;
    }

    /**
     * 停止监听悬浮窗权限的开关状态<br>
     * <p>26~
     *
     * @param listener 监听开关授权状态
     *
     * @return 是否停止成功
     */
    public static boolean stopFloatWindowPermissionListener(OnFWPDeniedListener listener) {
        // Returns false when no watcher is active, which includes after onOpChanged has cleared
        // sFwpChangeImpl on grant. It also returns false when the listener was never added.
        return sFwpChangeImpl != null && sFwpChangeImpl.removeFWPDeniedListener(listener);
    }

    /**
     * 启动悬浮窗权限设置向导（兼容到26）
     * <p>23~
     *
     * @param activity    上下文
     * @param requestCode 启动请求码
     * @param listener    监听设置权限状态
     *
     * @return 是否启动成功
     */
    public static boolean startFloatWindowPermissionSettingCompat(Activity activity, int requestCode, FloatWindowUtil.OnFWPDeniedListener listener) {
        // On 26 and up, requestCode is unused and the listener path is taken. Below 26 the
        // listener is ignored, and the caller must read the outcome from onActivityResult using
        // requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return startFloatWindowPermissionSetting(activity, listener);
        } else {
            return startFloatWindowPermissionSetting(activity, requestCode);
        }
    }

    /**
     * 启动悬浮窗权限向导
     * <p>23 ~
     *
     * @param activity    上下文
     * @param requestCode 启动请求码
     *
     * @return 是否启动成功
     */
    public static boolean startFloatWindowPermissionSetting(Activity activity, int requestCode) {
        boolean flag = false;
        // Below API 19 nothing is started and false is returned. This matches
        // checkFloatWindowPermission, which reports the permission as held there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = startFWPSetting23(activity, requestCode);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag = startFWPSetting19(activity, requestCode);
        }
        return flag;
    }

    /**
     * 启动悬浮窗权限向导
     * <p>23 ~
     *
     * @param context 上下文
     * @param listener 监听设置权限状态
     *
     * @return 是否启动成功
     */
    public static boolean startFloatWindowPermissionSetting(Context context, OnFWPDeniedListener listener) {
        boolean flag = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // When AppOpsManager is missing, the listener receives onError, but the settings
            // screen is still opened below.
            if (appOpsMgr == null) {
                listener.onError("找不到AppOpsManager，无法监听悬浮窗授权变动");
            } else {
                // Only one watcher is kept per process. Later calls reuse it and just add their
                // listener, so startWatchingMode is not repeated while a watch is pending.
                if (sFwpChangeImpl == null) {
                    // Stores the application context rather than the caller's context, so the
                    // static field does not keep the passed-in activity reachable.
                    sFwpChangeImpl = new OnFWPChangeImpl(context.getApplicationContext(), appOpsMgr);

                    appOpsMgr.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, context.getPackageName(), sFwpChangeImpl);
                }
                sFwpChangeImpl.addFWPDeniedListener(listener);
            }
        }

        // The watcher is registered before the settings screen opens, so a change the user makes
        // there reaches it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = startFWPSetting23(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag = startFWPSetting19(context);
        }
        return flag;
    }

    /**
     * 悬浮窗设置监听
     * <p>26 ~
     */
    private static class OnFWPChangeImpl implements AppOpsManager.OnOpChangedListener {
        /** 应用上下文 */
        private final Context appContext;
        /** 应用操作管理器 */
        private final AppOpsManager appOpsMgr;
        /** 悬浮授权监听器 */
        private final ArraySet<FloatWindowUtil.OnFWPDeniedListener> fwpDeniedListeners = new ArraySet<>();

        /**
         * 构造函数
         *
         * @param appContext 应用上下文
         * @param appOpsMgr  应用操作管理器
         */
        private OnFWPChangeImpl(@NonNull Context appContext, AppOpsManager appOpsMgr) {
            this.appContext = appContext;
            this.appOpsMgr = appOpsMgr;
        }

        /**
         * [监听回调]悬浮窗设置发生变化（在此需要处理停止监听授权详情的变动）
         *
         * @param op          变动的操作，通过op过滤无用的变动状态，此次采用了{@link AppOpsManager#OPSTR_SYSTEM_ALERT_WINDOW}字段
         * @param packageName 应用包名称
         */
        @Override
        public void onOpChanged(String op, String packageName) {
            // The op and packageName arguments are not read; every callback re-runs the full
            // permission check. While the check still reports denied, nothing happens and the
            // listeners stay registered through repeated toggles.
            if (FloatWindowUtil.checkFloatWindowPermission(appContext)) {
                // The static reference is cleared before listeners run. A listener that calls
                // startFloatWindowPermissionSetting from onGranted therefore creates and registers
                // a fresh watcher instead of adding itself to this one.
                sFwpChangeImpl = null;
                appOpsMgr.stopWatchingMode(this);
                for (FloatWindowUtil.OnFWPDeniedListener listener : fwpDeniedListeners) {
                    listener.onGranted();
                }
                // Clearing after notification drops every listener, so each one gets onGranted at
                // most once per watcher.
                fwpDeniedListeners.clear();
            }
        }

        /**
         * 添加悬浮窗设置授权监听器
         *
         * @param listener 监听器
         */
        private void addFWPDeniedListener(FloatWindowUtil.OnFWPDeniedListener listener) {
            // ArraySet ignores a duplicate, so adding the same listener instance twice still
            // produces only one onGranted call.
            fwpDeniedListeners.add(listener);
        }

        /**
         * 移除悬浮窗设置授权监听器
         *
         * @param listener 监听器
         */
        private boolean removeFWPDeniedListener(FloatWindowUtil.OnFWPDeniedListener listener) {
            // Returns true only when the listener was present and has now been removed.
            return fwpDeniedListeners.remove(listener);
        }
    }

    /**
     * 悬浮窗授权情况监听
     * <p>26~
     */
    public interface OnFWPDeniedListener {
        /** 授予权限 */
        void onGranted();

        /**
         * 异常错误
         *
         * @param info 提示信息
         */
        void onError(String info);
    }

    /**
     * 华为悬浮窗设置向导
     */
    private static class HuaWeiFWPSettingGuide extends FWPSettingGuide {
        @Override
        protected Intent onBuildIntent(Context context) {
            Intent intent;
            try {
                intent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK serves the Context start path. The Activity and Fragment
                // start paths strip it again before calling startActivityForResult.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");//悬浮窗管理页面
                intent.setComponent(comp);

                // Unless getEMUiVersion returns exactly 3.1, the second component replaces the
                // first. Because the fallback value is 4.0, a missing or unparsable property also
                // selects the second component.
                if (getEMUiVersion() != 3.1) {
                    ComponentName comp2 = new ComponentName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
                    intent.setComponent(comp2);
                }
            } catch (SecurityException e) {
                // On SecurityException, a different fixed component is targeted and the exception
                // is logged.
                intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//悬浮窗管理页面
                intent.setComponent(comp);
                Log.e(TAG, Log.getStackTraceString(e));
            } catch (ActivityNotFoundException e) {
                intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName comp = new ComponentName("com.Android.settings", "com.android.settings.permission.TabItem");//权限管理页面 android4.4
                intent.setComponent(comp);
                Log.e(TAG, Log.getStackTraceString(e));
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
                intent = null;
            }
            // A null intent from the generic catch fails isIntentAvailable in buildIntent, which
            // then tries the default settings component.
            return intent;
        }

        /**
         * 获取emui版本号
         * @return emui版本号，获取失败返回4.0
         */
        private static double getEMUiVersion() {
            try {
                // Parses the text after the first underscore; for example, "X_3.1" gives 3.1. With
                // no underscore, indexOf returns -1, so the whole string is parsed.
                String emuiVersion = getSystemProperty("ro.build.version.emui");
                if (!TextUtils.isEmpty(emuiVersion)) {
                    String version = emuiVersion.substring(emuiVersion.indexOf("_") + 1);
                    return Double.parseDouble(version);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null or empty property, and any parse failure, all fall through to 4.0.
            return 4.0;

        }
    }

    /**
     * 魅族悬浮窗设置向导
     */
    private static class MeiZuFWPSettingGuide extends FWPSettingGuide {

        @Override
        protected Intent onBuildIntent(Context context) {
            // Targets a fixed activity and passes this app's package name in the "packageName"
            // extra. If that activity is absent, buildIntent substitutes the default settings
            // component.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
            intent.putExtra("packageName", context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
    }

    /**
     * 小米悬浮窗设置向导
     */
    private static class XiaoMiFWPSettingGuide extends FWPSettingGuide {

        @Override
        protected Intent onBuildIntent(Context context) {
            Intent intent = null;
            // Only version codes 5 to 8 map to an intent. The -1 from a failed read, or any other
            // value, returns null, leaving buildIntent to try the default component.
            int versionCode = getMiUiVersion();
            if (versionCode == 5) {
                intent = buildIntentV5(context);
            } else if (versionCode == 6) {
                intent = buildIntentV6(context);
            } else if (versionCode == 7) {
                intent = buildIntentV7(context);
            } else if (versionCode == 8) {
                intent = buildIntentV8(context);
            } else {
                Log.e(TAG, "this is a special MIUI rom version, its version code " + versionCode);
            }
            return intent;
        }

        /**
         * 构建MIUI 5的Intent
         *
         * @param context 必备的上下文
         */
        private Intent buildIntentV5(Context context) {
            String packageName = context.getPackageName();
            // Opens the generic app details screen for this package, using a package URI built
            // with Uri.fromParts.
            Intent appIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", packageName, null);
            appIntent.setData(uri);
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return appIntent;
        }

        /**
         * 构建MIUI 6的Intent
         *
         * @param context 必备的上下文
         */
        private Intent buildIntentV6(Context context) {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        /**
         * 构建MIUI 7的Intent
         *
         * @param context 必备的上下文
         */
        private Intent buildIntentV7(Context context) {
            Intent appIntent;
            // Uses the same action, component and extra as buildIntentV6.
            appIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            appIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            appIntent.putExtra("extra_pkgname", context.getPackageName());
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return appIntent;
        }

        /**
         * 构建MIUI 8的Intent
         *
         * @param context 必备的上下文
         */
        private Intent buildIntentV8(Context context) {
            Intent appIntent;
            appIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            // Differs from the version 6 and 7 intents only in the activity class name.
            appIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            appIntent.putExtra("extra_pkgname", context.getPackageName());
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return appIntent;
        }

        /**
         * 获取小米版本号
         *
         * @return 小米版本号
         */
        private static int getMiUiVersion() {
            String miUiVersionName = getSystemProperty("ro.miui.ui.version.name");
            if (miUiVersionName != null) {
                try {
                    // Drops the first character before parsing; for example, "V8" yields 8. An
                    // empty value throws in substring, and a non-integer remainder throws in
                    // parseInt; both are caught and give -1, as does a null property.
                    return Integer.parseInt(miUiVersionName.substring(1));
                } catch (Exception e) {
                    Log.e(TAG, "get miui version code error, version : " + miUiVersionName);
                }
            }
            return -1;
        }
    }

    /**
     * 默认的悬浮窗设置向导
     */
    private static class DefaultFWPSettingGuide extends FWPSettingGuide {

        @Override
        protected Intent onBuildIntent(Context context) {
            // Returns null, so buildIntent always falls back to the default settings component for
            // this guide.
            return null;
        }
    }

    /**
     * 悬浮窗设置向导
     */
    private static abstract class FWPSettingGuide {
        /**
         * 启动悬浮窗的设置向导
         * <p>1.优先启动品牌专用界面，否则启动系统统一界面</p>
         * <p>2.此方法要求启动的Intent没有flag，否则无法捕获启动结果</p>
         * @param context
         * @return 启动成功或者失败
         */
        private boolean startFWPSetting(Context context){
            // Keeps whatever flags the built intent carries, including FLAG_ACTIVITY_NEW_TASK, and
            // starts the activity without asking for a result.
            Intent intent = buildIntent(context);
            if (intent != null) {
                context.startActivity(intent);
                return true;
            }
            return false;
        }

        /**
         * 启动悬浮窗的设置向导
         * <p>1.优先启动品牌专用界面，否则启动系统统一界面</p>
         * <p>2.此方法要求启动的Intent没有flag，否则无法捕获启动结果</p>
         * @param activity
         * @param requestCode
         * @return 启动成功或者失败
         */
        private boolean startFWPSetting(Activity activity,int requestCode){
            Intent intent = buildIntent(activity);
            if (intent != null) {
                // FLAG_ACTIVITY_NEW_TASK is cleared because an activity launched into a new task
                // sends back an immediate canceled result instead of waiting. For example, flags
                // 0x10000000 become 0, and other flags are kept.
                intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivityForResult(intent, requestCode);
                return true;
            }
            return false;
        }

        /**
         * 启动悬浮窗的设置向导
         * <p>1.优先启动品牌专用界面，否则启动系统统一界面</p>
         * <p>2.此方法要求启动的Intent没有flag，否则无法捕获启动结果</p>
         * @param fragment
         * @param requestCode
         * @return 启动成功或者失败
         */
        private boolean startFWPSetting(Fragment fragment,int requestCode){
            // The fragment's context is used to build and resolve the intent, and the result is
            // delivered to the fragment's onActivityResult.
            Intent intent = buildIntent(fragment.getContext());
            if (intent != null) {
                intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.startActivityForResult(intent, requestCode);
                return true;
            }
            return false;
        }

        /**
         * 构建Intent
         * 1.优先构建品牌专用的Intent，如果品牌专用的界面无法进入，则采用系统级的
         * 2.其中品牌专用界面的可判断逻辑分支已经包含在{link onBuildIntent(Context)}中
         * @param context 基础上下文环境
         * @return 设置悬浮窗的Intent
         */
        @Nullable
        private Intent buildIntent(Context context) {
            // Makes a two-stage choice: the brand intent if it resolves, otherwise the default
            // settings component. If that also fails to resolve, it returns null, which every
            // caller turns into a false return.
            Intent intent = onBuildIntent(context);
            if (!isIntentAvailable(intent,context)){
                intent = buildDefaultIntent();
            }
            if (isIntentAvailable(intent,context)){
                return intent;
            }
            return null;
        }

        /**
         * 构建Intent
         * @param context 基础上下文环境
         * @return 设置悬浮窗的Intent
         */
        protected abstract Intent onBuildIntent(Context context);
        /**
         * 默认的Intent
         * <p>部分手机不适配Intent.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,会导致设置悬浮窗的问题</p>
         * @return 设置悬浮窗的Intent
         */
        @NonNull
        private static Intent buildDefaultIntent(){
            Intent intent = new Intent();
            // The $ names the nested OverlaySettingsActivity class inside Settings, so the
            // component is matched by its binary class name.
            intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");//悬浮窗管理页面
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        /**
         * 检测Intent是否可用
         * <p>1.没有Intent返回不可用
         * <p>2.没有Activity能处理Intent那么Intent不可用
         * @param intent 待监测的Intent
         * @param context 基础上下文环境
         * @return Intent是否可用
         */
        private static boolean isIntentAvailable(Intent intent,Context context){
            // MATCH_DEFAULT_ONLY counts only activities that accept the default category. A null
            // intent or an empty result list marks the intent as unavailable.
            return (intent != null) && (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0);
        }
    }
}
