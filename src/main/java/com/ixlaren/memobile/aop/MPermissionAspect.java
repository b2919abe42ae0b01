/*
 * Intercepts methods annotated with MPermission and asks PermissionUtils for the annotation's
 * permissions on the current activity under its requestId. The original method runs only inside
 * the grant callback, never directly from the advice. On denial the method is skipped and a dialog
 * is shown whose confirm button opens this app's system settings page. If no annotation is
 * available a toast is shown and the method never runs. One aspect instance is created in the
 * static initializer and handed out by aspectOf.
 */
package com.ixlaren.memobile.aop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.ixlaren.annotations.aspect.MPermission;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.pattern.ActivityManager;
import com.ixlaren.memobile.utils.PermissionUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.log.VLogger;

import java.util.List;

import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;

/**
 * <pre>
 *     desc   : 请求注解声明的权限，授权后执行原方法
 * </pre>
 */
@Aspect
public class MPermissionAspect {
    public static MPermissionAspect ajc$perSingletonInstance = null;
    private static Throwable ajc$initFailureCause;

    static {
        try {
            ajc$postClinit();
        } catch (Throwable cause) {
            ajc$initFailureCause = cause;
        }
    }

    /**
     * Public static entry point that forwards to the private annotation lookup on the given aspect
     * instance.
     */
    public static MPermission ajc$inlineAccessMethod$com_ixlaren_memobile_aop_MPermissionAspect$com_ixlaren_memobile_aop_MPermissionAspect$reflect2GetPermissionAnnotation(MPermissionAspect aspect,
            JoinPoint joinPoint) throws Exception {
        return aspect.reflect2GetPermissionAnnotation(joinPoint);
    }

    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new MPermissionAspect();
    }

    public static MPermissionAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.ixlaren.memobile.aop.MPermissionAspect", ajc$initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    /**
     * Builds a CustomDialog with localized title and body text. The first click listener opens the
     * app settings page, and the second runs cancelRunnable only when one is given.
     */
    public static void showPermissionDialog(Context context, Runnable cancelRunnable) {
        String title = ResourcesUtil.getResourcesString(context, R.string.permission_prompt_title);
        String content = ResourcesUtil.getResourcesString(context, R.string.permission_prompt);
        CustomDialog dialog = new CustomDialog(context,
                false,
                false,
                true,
                title,
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startAppSettings(context);
                    }
                }, true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cancelRunnable != null)
                            cancelRunnable.run();
                    }
                });
        dialog.setBodyText(content);
        dialog.show();
    }

    private static void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data URI names this app, as package: followed by its package name, so the system
        // settings screen opens on this app's details.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    @Around(value = "execution(@com.ixlaren.annotations.aspect.MPermission * *(..))&&@annotation(permission)")
    public void aroundJoinPoint(final org.aspectj.lang.ProceedingJoinPoint joinPoint,
                                final MPermission permission) throws Throwable {
        // Read once up front and reused by the denial callback, which may run later.
        final Activity activity = ActivityManager.get().currentActivity();
        MPermission permissionTemp = permission;
        // Falls back to the lookup method only when no annotation was bound; that lookup yields
        // null, so this path ends in the toast below.
        if (permissionTemp == null) {
            try {
                permissionTemp = reflect2GetPermissionAnnotation(joinPoint);
            } catch (Throwable throwable) {
                VLogger.e("获取permission失败...", throwable);
            }
        }
        // Without an annotation there are no permissions to request, so the original method is
        // dropped.
        if (permissionTemp == null) {
            ToastUtils.showShort("请求权限失败，找不到对应的权限!");
            return;
        }

        PermissionUtils.requestPermission(activity, permissionTemp.requestId(), permissionTemp.permissions(), new PermissionUtils.PermissionCallback() {

            @Override
            public void onPermissionGranted(List<String> onGrantedPermissions) {
                try {
                    VLogger.d("permission 请求成功，执行原方法。");
                    // Runs the original method from inside the callback; the advised call has
                    // already returned, so errors are only logged.
                    joinPoint.proceed();
                } catch (Throwable throwable) {
                    VLogger.e(throwable, "permission aspect proceed failed ");
                }
            }

            @Override
            public void onPermissionDenied(List<String> onGrantedPermissions, List<String> onDeniedPermissions) {
                VLogger.d("permission 被拒绝，不执行任何相关的代码。");
                // Passing null means the dialog's cancel button runs nothing extra.
                showPermissionDialog(activity, null);
            }
        });
    }

    // 目前始终返回null
    private MPermission reflect2GetPermissionAnnotation(JoinPoint joinPoint) throws Exception {
        return null;
    }
}
