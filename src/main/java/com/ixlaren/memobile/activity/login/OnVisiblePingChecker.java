/*
 * A lazily created singleton that checks the server connection each time the app returns to the
 * foreground, but only while watching is on. On construction it builds its own LoginModel and
 * registers itself with ActivityManager for app state callbacks. On foreground it posts an
 * AutoLoginEvent when no node is connected. Otherwise it pings and posts a VisiblePingEvent on
 * success. A volatile flag keeps overlapping checks from starting.
 */
package com.ixlaren.memobile.activity.login;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.event.AutoLoginEvent;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.VisiblePingEvent;
import com.ixlaren.memobile.pattern.ActivityManager;
import com.ixlaren.memobile.pattern.AppStateListener;
import com.ixlaren.memobile.utils.log.VLogger;

import java.util.concurrent.atomic.AtomicBoolean;

public class OnVisiblePingChecker implements AppStateListener {

    /**
     * The holder class loads only on the first get(), so construction and listener registration
     * happen once, thread-safely, at that point.
     */
    private static class InstanceHolder {
        private static final OnVisiblePingChecker INSTANCE = new OnVisiblePingChecker();
    }

    public static OnVisiblePingChecker get() {
        return OnVisiblePingChecker.InstanceHolder.INSTANCE;
    }

    private volatile boolean mIsPingProcessing;
    private ILoginModel mService;
    private final AtomicBoolean mWatching = new AtomicBoolean(false);

    private OnVisiblePingChecker() {
        mService = new LoginModel();
        com.ixlaren.memobile.pattern.ActivityManager.get().registerAppStateListener(this);
    }

    public void startWatching() {
        mWatching.set(true);
    }

    public void stopWatching() {
        mWatching.set(false);
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {
        if (mWatching.get()) {
            // Skips when a previous ping has not answered yet or LoginDispatcher reports a login
            // in progress, so repeated foreground switches cannot stack requests.
            if (mIsPingProcessing || LoginDispatcher.get().isLoginProcessing()) {
                VLogger.d("从后台到前台,上一次的ping操作正在执行或者正在登录，直接返回！");
                return;
            }
            mIsPingProcessing = true;
            if (!mService.isConnected()) {
                VLogger.d("从后台到前台，没有已经连接上的节点。发出自动登录事件！");
                EventManager.postEvent(new AutoLoginEvent(true), false);
                // The flag is cleared at once here because no asynchronous call is pending. In the
                // ping branch, both callbacks clear it instead.
                mIsPingProcessing = false;
            } else {
                mService.ping(new ActionListener<Boolean>() {
                    @Override
                    public void onResponse(Boolean o) {
                        mIsPingProcessing = false;
                        EventManager.postEvent(new VisiblePingEvent(), false);
                        VLogger.d("从后台到前台主动ping服务器成功！");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed ping posts no event; only the log records it.
                        mIsPingProcessing = false;
                        VLogger.e(e, "从后台到前台主动ping服务器失败,断开链接,重新连接服务器!");
                    }
                });

            }
        }
    }
}
