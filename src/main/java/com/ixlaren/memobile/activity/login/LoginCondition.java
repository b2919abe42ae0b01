/*
 * Process-wide singleton that starts login-then-sync at most once until it is reset. visit either
 * syncs right away for a user who is strictly online or dispatches an automatic login first. The
 * flag it sets stays true until tearDown clears it. A separate quick-login path asks for the disk
 * permission before dispatching an automatic login.
 */
package com.ixlaren.memobile.activity.login;

import android.app.Activity;

import com.ixlaren.memobile.aop.MPermissionAspect;
import com.ixlaren.memobile.constant.DynamicPermission;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.Go2LoginViewEvent;
import com.ixlaren.memobile.pattern.ActivityManager;
import com.ixlaren.memobile.utils.PermissionUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.ITearDown;

import java.util.List;

public class LoginCondition implements ITearDown{
    /**
     * True from the first visit until tearDown. While it is set, later visit calls only log and
     * return. It is volatile so that a value written on one thread is seen on the others.
     */
    private volatile boolean mSyncingPageFlag = false;

    public static LoginCondition get() {
        return InstanceHolder.INSTANCE;
    }

    private LoginCondition(){
    }

    public void visit(boolean skipNetCheck) {
        if(mSyncingPageFlag) {
            VLogger.d("LoginConditionVisit: mSyncingPageFlag is true!");
        } else {
            mSyncingPageFlag = true;
            loginAndSyncing(skipNetCheck);
        }
    }

    private void loginAndSyncing(boolean skipNetCheck) {
        if(LoginDispatcher.get().isUserOnlineStrictly()) {
            VLogger.d("loginAndSyncing:用户已经登录，执行同步消息操作。");

            SyncingDispatcher.get().dispatchSyncing();
        } else {
            VLogger.d("loginAndSyncing:用户未登录登录，执行先登录后同步消息操作。");

            LoginDispatcher.get().dispatchAutoLoginAction(skipNetCheck);
        }
    }

    public void requestQuickLoginAction(boolean skipNetCheck) {
        final Activity activity = ActivityManager.get().currentActivity();
        // If the permission is granted, an automatic login is dispatched. If it is denied, a
        // permission dialog is shown with a runnable that posts an event asking for the login
        // view.
        PermissionUtils.requestByDefaultCode(activity, DynamicPermission.DISK, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionGranted(List<String> grantedList) {
                LoginDispatcher.get().dispatchAutoLoginAction(skipNetCheck);
            }

            @Override
            public void onPermissionDenied(List<String> grantedList, List<String> deniedList) {
                MPermissionAspect.showPermissionDialog(activity,
                        new Runnable() {
                            @Override
                            public void run() {
                                EventManager.postEvent(new Go2LoginViewEvent("应用缺少必要的权限"), false);
                            }
                        });
            }
        });
    }

    @Override
    public void tearDown() {
        mSyncingPageFlag = false;
        VLogger.d("loginCondition reset mSyncingPageFlag!");
    }

    /**
     * The holder class is loaded, and INSTANCE created, only on the first call to get. The JVM's
     * class initialisation keeps that creation to a single instance.
     */
    private static class InstanceHolder {
        private static final LoginCondition INSTANCE = new LoginCondition();
    }
}
