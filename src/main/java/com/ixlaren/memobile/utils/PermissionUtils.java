package com.ixlaren.memobile.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps, per request code, the caller's callback and the granted and denied lists until the result
 * arrives. The state is static, so a second request with the same code overwrites the first.
 */
public class PermissionUtils {
    /**
     * The interface Permission callback.
     */
    public interface PermissionCallback {
        /**
         * On permission granted.
         *
         * @param granted the granted
         */
        void onPermissionGranted(List<String> granted);

        /**
         * On permission denied.
         *
         * @param granted the granted
         * @param denied  the denied
         */
        void onPermissionDenied(List<String> granted, List<String> denied);
    }

    /**
     * Every requestByDefaultCode caller shares this code.
     */
    private static final int REQUEST_CODE = 1;

    private static final SparseArray<PermissionCallback> CALLBACK_MAP = new SparseArray<>();

    /**
     * Maps a request code to a SparseArray keyed by PERMISSION_DENIED and PERMISSION_GRANTED, each
     * holding a list of permissions.
     */
    private static final SparseArray<SparseArray<List<String>>> REQUEST_PERMISSION_MAP = new SparseArray<>();

    /**
     * Request permission.
     *
     * @param activity     the activity
     * @param requestCode  the request code
     * @param permission   the permission
     * @param myCallback   the my callback
     */
    public static void requestPermission(Activity activity,int requestCode,
                                         String[] permission,PermissionCallback myCallback){
        innerRequestPermission(activity,requestCode,permission,myCallback);
    }

    /**
     * Request by default code.
     *
     * @param activity    the activity
     * @param permission  the permission
     * @param myCallback  the my callback
     */
    public static void requestByDefaultCode(Activity activity,String[] permission, PermissionCallback myCallback){
        requestPermission(activity,REQUEST_CODE,permission,myCallback);
    }

    /**
     * Request permission.
     *
     * @param fragment     the fragment
     * @param requestCode  the request code
     * @param permission   the permission
     * @param myCallback   the my callback
     */
    public static void requestPermission(Fragment fragment,int requestCode,String[] permission,PermissionCallback myCallback){
      innerRequestPermission(fragment,requestCode,permission,myCallback);
    }

    /**
     * Request permission.
     *
     * @param fragmentSup  the fragment sup
     * @param requestCode  the request code
     * @param permission   the permission
     * @param myCallback   the my callback
     */
    public static void requestPermission(android.support.v4.app.Fragment fragmentSup, int requestCode, String[] permission, PermissionCallback myCallback) {
        innerRequestPermission(fragmentSup, requestCode, permission, myCallback);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void innerRequestPermission(Object object, int requestCode, final String[] permission, PermissionCallback myCallback){
        // Throws before any state is stored.
        checkCallingObjectSuitability(object);
        SparseArray<List<String>> sparseArray = getAllPermissionStatus(getContext(object),permission);
        // A null or empty permission array yields an empty status, so nothing is requested and the
        // callback never runs.
        if (sparseArray != null && sparseArray.size() != 0) {
            // The callback is stored before requesting so the result can find it. A null callback
            // is not stored, and then no result is reported.
            putCallback(requestCode, myCallback);
            REQUEST_PERMISSION_MAP.put(requestCode, sparseArray);
            List<String> denied = sparseArray.get(PackageManager.PERMISSION_DENIED);
            // If everything is already granted, the callback runs at once with the granted list
            // and no dialog is shown.
            if (denied.isEmpty()) {
                evictCallback(requestCode, true);
            } else {
                // requestPermissions exists from API 23. Below that, every permission counts as
                // granted, so denied is empty and this branch is never reached.
                if (object instanceof Activity) {
                    ((Activity)object).requestPermissions(denied.toArray(new String[denied.size()]), requestCode);
                } else if (object instanceof Fragment) {
                    ((Fragment)object).requestPermissions(denied.toArray(new String[denied.size()]), requestCode);
                } else if (object instanceof android.support.v4.app.Fragment) {
                    ((android.support.v4.app.Fragment)object).requestPermissions(denied.toArray(new String[denied.size()]), requestCode);
                }
            }
        }
    }

    /**
     * Delegate request permissions result.
     *
     * @param requestCode the request code
     * @param permissions the permissions
     * @param grantResults the grant results
     */
    public static void delegateRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Call this from onRequestPermissionsResult with the same code. An unknown code finds no
        // callback and does nothing.
        boolean isVerifySuccess = verifyCallBackResults(requestCode, permissions, grantResults);
        evictCallback(requestCode, isVerifySuccess);
    }

    /**
     * Verify.
     *
     * @param requestCode  the request code
     * @param permissions  the permissions
     * @param results      the results
     * @return the boolean
     */
    private static boolean verifyCallBackResults(int requestCode, String[] permissions, int[] results) {
        // The stored lists are updated in place. If the request was interrupted, the arrays come
        // back empty, nothing moves and the denied path is taken.
        SparseArray<List<String>> sparseArray = REQUEST_PERMISSION_MAP.get(requestCode);
        if (sparseArray != null) {
            List<String> denied = sparseArray.get(PackageManager.PERMISSION_DENIED);
            List<String> granted = sparseArray.get(PackageManager.PERMISSION_GRANTED);
            for (int i = 0; i < permissions.length; i++) {
                int status = results[i];
                String permissionStr = permissions[i];
                if (status == PackageManager.PERMISSION_GRANTED) {
                    // Only granted results move a permission. Denied results leave it in the
                    // denied list.
                    denied.remove(permissionStr);
                    granted.add(permissionStr);
                }
            }
            return denied.isEmpty();
        }
        return false;
    }

    /**
     * Put callback.
     *
     * @param requestCode the request code
     * @param myCallback  the my callback
     */
    private static void putCallback(int requestCode, PermissionCallback myCallback) {
        if (myCallback != null) {
            CALLBACK_MAP.put(requestCode, myCallback);
        }
    }

    /**
     * Evict callback.
     *
     * @param requestCode the request code
     * @param isVerify    the is verify
     */
    private static void evictCallback(int requestCode, boolean isVerify) {
        // Both entries are removed before the callback runs, so the callback can start a new
        // request with the same code.
        PermissionCallback callback = CALLBACK_MAP.get(requestCode);
        if (callback != null) {
            CALLBACK_MAP.remove(requestCode);
            SparseArray<List<String>> status = REQUEST_PERMISSION_MAP.get(requestCode);
            if (status != null) {
                REQUEST_PERMISSION_MAP.remove(requestCode);
                if (isVerify) {
                    callback.onPermissionGranted(status.get(PackageManager.PERMISSION_GRANTED));
                } else {
                    callback.onPermissionDenied(status.get(PackageManager.PERMISSION_GRANTED), status.get(PackageManager.PERMISSION_DENIED));
                }
            }
        }
    }

    /**
     * Gets context.
     *
     * @param object the object
     * @return the context
     */
    private static Context getContext(Object object) {
        Context context;
        if (object instanceof Fragment) {
            context = ((Fragment)object).getActivity();
        } else if (object instanceof android.support.v4.app.Fragment) {
            context = ((android.support.v4.app.Fragment)object).getActivity();
        } else {
            context = (Activity)object;
        }

        return context;
    }

    /**
     * Check calling object suitability.
     *
     * @param object the object
     */
    private static void checkCallingObjectSuitability(Object object) {
        if(object == null) throw new NullPointerException("Activity or Fragment should not be null");
        boolean isActivity = object instanceof Activity;
        boolean isSupportFragment = object instanceof android.support.v4.app.Fragment;
        boolean isAppFragment = object instanceof Fragment;
        if (!isActivity && !isSupportFragment && !isAppFragment) {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment");
        }
    }

    /**
     * Get all permission status sparse arrays.
     *
     * @param context     the context
     * @param permissions the permissions
     * @return the sparse arrays
     */
    public static SparseArray<List<String>> getAllPermissionStatus(Context context, String... permissions){
        List<String> denied = new ArrayList<>();
        SparseArray<List<String>> status = new SparseArray<>();
        if (permissions != null && permissions.length > 0) {
            // Arrays.asList is fixed size. Copying it lets permissions be removed here and added
            // later from the results.
            List<String> granted = new CopyOnWriteArrayList<String>(Arrays.asList(permissions));
            // Below M, permissions are granted at install time, so all of them stay in granted.
            if (isOverMarshmallow()) {
                for (String permissionStr : permissions) {
                    int perRes = ContextCompat.checkSelfPermission(context, permissionStr);
                    if (perRes == PackageManager.PERMISSION_DENIED) {
                        granted.remove(permissionStr);
                        denied.add(permissionStr);
                    }
                }
            }
            status.put(PackageManager.PERMISSION_DENIED, denied);
            status.put(PackageManager.PERMISSION_GRANTED, granted);

        }
        return status;
    }

    private static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
