/*
 * A singleton that reacts to the app moving between background and foreground while watching is
 * on. Going to the background schedules a forced logout on a main-looper Handler after the
 * configured number of seconds. Coming back cancels that pending logout and pings the IM server.
 * It also routes the current activity to gesture or fingerprint verification when WelcomeModel
 * selects one. startWatching must be called first, because every entry point checks the flag. The
 * pending logout runnable and the ping-in-progress flag are the state shared across these calls.
 */
package com.ixlaren.memobile.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.activity.getstureverify.GestureVerifyActivity;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.activity.welcome.WelcomeModel;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.event.AutoLoginEvent;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.Go2LoginViewEvent;
import com.ixlaren.memobile.event.VisiblePingEvent;
import com.ixlaren.memobile.fingerprint.FingerprintVerifyActivity;
import com.ixlaren.memobile.pattern.ActivityManager;
import com.ixlaren.memobile.pattern.AppStateListener;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DefaultActionListener;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 前台ping IM服务
 */
public class PingChecker implements AppStateListener {

    private ILoginModel mService;
    private volatile boolean mIsPingProcessing;
    private final AtomicBoolean mWatching = new AtomicBoolean(false);

    private static class InstanceHolder {
        private static final PingChecker INSTANCE = new PingChecker();
    }

    /**
     * Field initializers, including mTimer declared further down, run before this body, so the
     * timer exists before the listener is registered and callbacks can arrive.
     */
    private PingChecker() {
        mService = new LoginModel();
        com.ixlaren.memobile.pattern.ActivityManager.get().registerAppStateListener(this);
    }

    public static PingChecker get() {
        return InstanceHolder.INSTANCE;
    }

    public void startWatching() {
        mWatching.set(true);
    }

    public void stopWatching() {
        mWatching.set(false);
    }

    @Override
    public void onBackground() {
        checkForceLoginInBackground(true);
    }


    @Override
    public void onForeground() {
        if (mWatching.get()) {
            // Foreground first removes any logout still pending, so returning within the
            // configured time keeps the session.
            checkForceLoginInBackground(false);
            pingIMServer();
            //动态验证手势密码和指纹密码
            verifyAccount();
        }
    }

    /**
     * 对于手势登录是动态验证手势和指纹
     */
    private void verifyAccount() {
        //动态验证手势和指纹
        WelcomeModel model = new WelcomeModel();
        Class<? extends BaseActivity> toClz = model.routeClz();
        Intent intent = new Intent();

        Activity activity = ActivityManager.get().currentActivity();
        // Only the two verification screens trigger navigation. Any other route, or no current
        // activity, leaves the user where they are.
        if (activity != null && (toClz.equals(GestureVerifyActivity.class) || toClz.equals(FingerprintVerifyActivity.class))) {
            if (toClz.equals(GestureVerifyActivity.class)) {
                intent.setClass(activity, toClz);
                // The gesture screen receives the home activity's class name under the toclass
                // extra. The fingerprint branch starts with no extras.
                intent.putExtra("toclass", HomeActivity.class.getName());
                navigatorToActivity(activity, intent, toClz);
            } else {
                navigatorToActivity(activity, intent, toClz);
            }
        }
    }

    private void navigatorToActivity(Activity srcActivity, Intent intent, Class<? extends Activity> dstActivity) {
        // With a null destination, the intent keeps whatever target it already had.
        if (dstActivity != null) {
            intent.setClass(srcActivity, dstActivity);
        }
        srcActivity.startActivity(intent);
    }

    //在后台超过设定时间后登出，并跳转到登录页面
    private final Runnable mLogoutRunnable = () ->
            mService.logout(true, new DefaultActionListener<Boolean>() {
                @Override
                public void onResponse(Boolean o) {
                    // Only a successful logout sends the user to the login view; this listener
                    // posts no event on failure.
                    EventManager.postEvent(new Go2LoginViewEvent(true), false);
                }
            });

    private void checkForceLoginInBackground(boolean post) {
        if (post) {
            //小于零表示不关心是否需要登出
            int timeInSeconds = ConfigurationManager.get().forceLoginSecondsInBackground();
            // A negative setting disables forced logout, and 0 schedules it with no delay. For
            // example, 300 seconds gives 300 * 1000 = 300000 ms. Removing first keeps at most one
            // logout pending when the app goes to the background repeatedly.
            if (mWatching.get() && timeInSeconds >= 0) {
                mTimer.removeCallbacks(mLogoutRunnable);
                mTimer.postDelayed(mLogoutRunnable, timeInSeconds * 1000);
            }
        } else {
            mTimer.removeCallbacks(mLogoutRunnable);
        }
    }

    private final Handler mTimer = new Handler(Looper.getMainLooper());

    /**
     * An entry point for other callers that still does nothing unless watching is on.
     */
    public void ping() {
        pingIMServer();
    }

    private void pingIMServer() {
        if (mWatching.get()) {

            // Unlike OnVisiblePingChecker, this also skips while a logout is in progress, not only
            // during a pending ping or login.
            if (mIsPingProcessing || LoginDispatcher.get().isLoginProcessing() || LoginDispatcher.get().isLogoutProcessing()) {
                VLogger.d("从后台到前台,上一次的ping操作OR登录OR登出正在执行，直接返回！");
                return;

            } else {
                mIsPingProcessing = true;
                if (!mService.isConnected()) {
                    VLogger.d("pingServer，没有已经连接上的节点。发出自动登录事件！");
                    EventManager.postEvent(new AutoLoginEvent(true), false);
                    // Cleared immediately because no asynchronous call was started; the ping
                    // callbacks below clear it in the other branch.
                    mIsPingProcessing = false;
                } else {
                    mService.ping(new ActionListener<Boolean>() {
                        @Override
                        public void onResponse(Boolean o) {
                            mIsPingProcessing = false;
                            EventManager.postEvent(new VisiblePingEvent(), false);
                            VLogger.d("ping服务器成功！");
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            mIsPingProcessing = false;
                            VLogger.e(e, "ping服务器失败,断开链接,重新连接服务器!");
                        }
                    });
                }
            }
        }
    }
}
