/*
 * Tracks runtime permission requests by request code in two static SparseArrays: one holds the
 * caller's callback, the other a map from PERMISSION_DENIED or PERMISSION_GRANTED to the
 * permissions in that state. A request method finds which permissions are missing and stores both
 * entries, then either reports success at once or asks the host Activity or Fragment for the
 * missing ones. The host must forward its onRequestPermissionsResult to the static method of the
 * same name. That method moves newly granted permissions across, fires the stored callback once
 * and drops both entries. The state is static and keyed only by code, so reusing a code while a
 * request is pending replaces the earlier map, and the callback too when a new one is given.
 */
package me.nereo.multi_image_selector.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * PermissionRequester 是一个用于管理和处理权限请求的工具类。
 * <p>
 * 主要功能：
 * 1. 提供多种方式来请求权限（Activity、Fragment、Support Fragment）
 * 2. 支持批量权限请求和结果回调处理
 * <p>
 * 使用方法示例：
 * String[] permission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
 * PermissionRequester.requestActivityPermissions(activity, 123, permission, callback);
 * <p>
 * 回调说明：
 * 结果将通过 {@link PermissionCallback} 接口返回，提供以下两种状态：
 * 1. onAllGranted() - 所有权限都被授予时调用
 * 2. onSomeDenied() - 部分或全部权限被拒绝时调用
 * <p>
 * 注意事项：
 * - 在 Android 6.0 (Marshmallow) 及以上版本中，权限需要在运行时请求
 * - 低于 6.0 的版本，权限默认已授予
 * - 必须在 onRequestPermissionsResult 回调中调用本类的 onRequestPermissionsResult 来处理结果
 */
public class PermissionRequester {
    // 存储权限请求结果回调的对象，键为请求码
    private static final SparseArray<PermissionCallback> callbacks = new SparseArray<>();

    // 存储待处理权限的映射，外层键为请求码，内层键为权限状态（-1表示未授予，0表示已授予）
    private static final SparseArray<SparseArray<List<String>>> pendingPermissions = new SparseArray<>();

    // 默认的请求码
    private static final int DEFAULT_REQUEST_CODE = 1;

    /**
     * 权限请求结果的回调接口
     * <p>
     * 用于接收权限请求的结果，包括全部授予和部分拒绝两种情况。
     */
    public interface PermissionCallback {
        /**
         * 当所有请求的权限都被授予时调用
         *
         * @param grantedPermissions 被授予的权限列表
         */
        void onAllGranted(List<String> grantedPermissions);

        /**
         * 当部分或全部请求的权限被拒绝时调用
         *
         * @param grantedPermissions 被授予的权限列表
         * @param deniedPermissions  被拒绝的权限列表
         */
        void onSomeDenied(List<String> grantedPermissions, List<String> deniedPermissions);
    }

    /**
     * 使用默认请求码请求权限的便捷方法
     * <p>
     * 内部会使用默认的请求码（1）。
     *
     * @param activity   请求权限的 Activity
     * @param permission 需要请求的权限数组
     * @param callback   权限请求结果回调
     */
    public static void requestPermissionsDefault(Activity activity, String[] permission, PermissionCallback callback) {
        // Every request made through this shortcut uses code 1, so two overlapping calls overwrite
        // each other's stored map.
        requestActivityPermissions(activity, DEFAULT_REQUEST_CODE, permission, callback);
    }

    /**
     * 从 Activity 请求多个权限
     *
     * @param activity    请求权限的 Activity
     * @param requestCode 请求码，用于标识此次请求
     * @param permissions 需要请求的权限数组
     * @param callback    权限请求结果回调
     */
    public static void requestActivityPermissions(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        // The three public entry points all pass the caller as Object to doRequestPermissions,
        // where its type is checked at run time.
        doRequestPermissions(activity, requestCode, permissions, callback);
    }

    /**
     * 从 Fragment 请求多个权限
     *
     * @param fragment    请求权限的 Fragment
     * @param requestCode 请求码，用于标识此次请求
     * @param permissions 需要请求的权限数组
     * @param callback    权限请求结果回调
     */
    public static void requestFragmentPermissions(Fragment fragment, int requestCode, String[] permissions, PermissionCallback callback) {
        doRequestPermissions(fragment, requestCode, permissions, callback);
    }

    /**
     * 从 Support Fragment 请求多个权限
     *
     * @param fragment    请求权限的 Support Fragment
     * @param requestCode 请求码，用于标识此次请求
     * @param permissions 需要请求的权限数组
     * @param callback    权限请求结果回调
     */
    public static void requestSupportPermissions(android.support.v4.app.Fragment fragment, int requestCode, String[] permissions, PermissionCallback callback) {
        doRequestPermissions(fragment, requestCode, permissions, callback);
    }

    /**
     * Asks the system only for permissions still denied. For example, asking for CAMERA and
     * WRITE_EXTERNAL_STORAGE while CAMERA is already held gives {-1: [WRITE_EXTERNAL_STORAGE], 0:
     * [CAMERA]}, so only storage is requested, and granting it later makes onAllGranted receive
     * [CAMERA, WRITE_EXTERNAL_STORAGE]. The API 23 requestPermissions calls run only when the
     * denied list is non-empty, and checkPermissions fills that list only on API 23 and above.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void doRequestPermissions(Object caller, int requestCode, String[] permissions, PermissionCallback callback) {
        // Must run before getContext, whose last branch casts anything that is not a Fragment to
        // Activity.
        checkCaller(caller);

        SparseArray<List<String>> permissionMap = checkPermissions(getContext(caller), permissions);
        // A null or empty permission array yields an empty map, so nothing is stored and no
        // callback is ever invoked.
        if (permissionMap == null || permissionMap.size() == 0) return;

        // Both entries are stored before any callback can run, because invokeCallback and
        // updatePermissionResult look them up by request code.
        putCallback(requestCode, callback);
        pendingPermissions.put(requestCode, permissionMap);

        List<String> deniedList = permissionMap.get(PackageManager.PERMISSION_DENIED);
        if (deniedList.isEmpty()) {
            // Nothing is missing, as is always the case below API 23, so the callback runs
            // synchronously before this method returns and no system dialog appears.
            invokeCallback(requestCode, true);
        } else {
            // call requestPermissions
            if (caller instanceof Activity) {
                ((Activity) caller).requestPermissions(deniedList.toArray(new String[deniedList.size()]), requestCode);
            } else if (caller instanceof Fragment) {
                ((Fragment) caller).requestPermissions(deniedList.toArray(new String[deniedList.size()]), requestCode);
            } else if (caller instanceof android.support.v4.app.Fragment) {
                ((android.support.v4.app.Fragment) caller).requestPermissions(deniedList.toArray(new String[deniedList.size()]), requestCode);
            }
        }
    }

    /**
     * Must be called from the host's own onRequestPermissionsResult with the values the system
     * passed; a request code with no stored callback is ignored.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean allPermissionsGranted = updatePermissionResult(requestCode, permissions, grantResults);
        invokeCallback(requestCode, allPermissionsGranted);
    }

    /**
     * 处理权限请求的结果并更新待处理权限状态
     * <p>
     * 接收系统返回的权限请求结果，更新内部维护的权限状态映射，
     * 并返回所有权限是否都被授予的整体状态。
     * <p>
     * 工作流程：
     * 1. 根据请求码获取对应的待处理权限映射
     * 2. 遍历每个请求的权限和对应的授予结果
     * 3. 根据授予结果将权限从"未授予"列表移到"已授予"列表
     * 4. 检查是否所有权限都已被授予（未授予列表为空）
     * <p>
     * 注意事项：
     * - grantResults 数组与 permissions 数组一一对应
     * - PackageManager.PERMISSION_GRANTED 的值为 0，其他值表示未授予
     *
     * @param requestCode   请求码，用于识别不同的权限请求
     * @param permissions   权限请求的权限数组
     * @param grantResults  系统返回的权限授予结果数组
     * @return 如果所有权限都被授予则返回 true，否则返回 false
     */
    private static boolean updatePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        SparseArray<List<String>> permissionMap = pendingPermissions.get(requestCode);
        if (permissionMap != null) {
            List<String> deniedList = permissionMap.get(PackageManager.PERMISSION_DENIED);
            List<String> grantedList = permissionMap.get(PackageManager.PERMISSION_GRANTED);
            // Only grants move entries, so a denial leaves the permission in the denied list; an
            // empty permissions array changes nothing and the request is reported through
            // onSomeDenied.
            for (int i = 0; i < permissions.length; i++) {
                int grantResult = grantResults[i];
                String permission = permissions[i];
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    deniedList.remove(permission);
                    grantedList.add(permission);
                }
            }
            return deniedList.isEmpty();
        } else {
            return false;
        }
    }

    /**
     * A null callback is not stored, which leaves invokeCallback nothing to fire for that code.
     */
    private static void putCallback(int requestCode, PermissionCallback callback) {
        if (callback != null) {
            callbacks.put(requestCode, callback);
        }
    }

    /**
     * Removing the callback before calling it makes each stored callback fire at most once. The
     * lists handed over are the map's own lists, not copies.
     */
    private static void invokeCallback(int requestCode, boolean allGranted) {
        PermissionCallback callback = callbacks.get(requestCode);
        if (callback != null) {
            callbacks.remove(requestCode);
            SparseArray<List<String>> permissionMap = pendingPermissions.get(requestCode);
            if (permissionMap != null) {
                pendingPermissions.remove(requestCode);
                if (allGranted) {
                    callback.onAllGranted(permissionMap.get(PackageManager.PERMISSION_GRANTED));
                } else {
                    callback.onSomeDenied(permissionMap.get(PackageManager.PERMISSION_GRANTED), permissionMap.get(PackageManager.PERMISSION_DENIED));
                }
            }
        }
    }

    /**
     * A Fragment caller resolves to its host Activity; an Activity caller is used directly.
     */
    private static Context getContext(Object caller) {
        Context context;
        if (caller instanceof Fragment) {
            context = ((Fragment) caller).getActivity();
        } else if (caller instanceof android.support.v4.app.Fragment) {
            context = ((android.support.v4.app.Fragment) caller).getActivity();
        } else {
            context = (Activity) caller;
        }
        return context;
    }

    /**
     * Accepts exactly the three caller kinds that doRequestPermissions can call requestPermissions
     * on. Null fails with NullPointerException, any other type with IllegalArgumentException.
     */
    private static void checkCaller(Object caller) {
        if (caller == null) {
            throw new NullPointerException("Activity or Fragment should not be null");
        }
        boolean isActivityCaller = caller instanceof Activity;
        boolean isSupportFragmentCaller = caller instanceof android.support.v4.app.Fragment;
        boolean isFragmentCaller = caller instanceof Fragment;
        if (!isActivityCaller && !isSupportFragmentCaller && !isFragmentCaller) {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment");
        }
    }

    /**
     * Public, so callers can check without requesting. Null or empty input gives an empty map.
     * Otherwise both keys are present: the denied list starts empty and the granted list starts
     * with every requested permission.
     */
    public static SparseArray<List<String>> checkPermissions(Context context, String... permissions) {

        List<String> deniedPermissionList = new ArrayList<>();
        SparseArray<List<String>> permissionMap = new SparseArray<>();
        if (permissions == null || permissions.length <= 0) {
            return permissionMap;
        }

        List<String> grantedPermissionList = new CopyOnWriteArrayList<>(permissions);
        // Below API 23 the loop is skipped, so every permission stays in the granted list.
        if (isMarshmallow()) {
            for (String permissionStr : permissions) {
                int permission = ContextCompat.checkSelfPermission(context, permissionStr);
                if (permission == PackageManager.PERMISSION_DENIED) {
                    grantedPermissionList.remove(permissionStr);
                    deniedPermissionList.add(permissionStr);
                }
            }
        }
        // The keys are PERMISSION_DENIED (-1) and PERMISSION_GRANTED (0), the same keys read
        // elsewhere in this class.
        permissionMap.put(PackageManager.PERMISSION_DENIED, deniedPermissionList);
        permissionMap.put(PackageManager.PERMISSION_GRANTED, grantedPermissionList);
        return permissionMap;
    }

    private static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
