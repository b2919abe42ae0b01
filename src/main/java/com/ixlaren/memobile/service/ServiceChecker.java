/*
 * A lazily created singleton that starts the given Service classes and remembers them, then
 * restarts any that are not running each time the app comes to the foreground. Creating the
 * instance registers it with ActivityManager as an app state listener, so the checks begin only
 * after the first get() call. start() both launches each service and adds it to the set that
 * onForeground() walks; onBackground() does nothing.
 */
package com.ixlaren.memobile.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.ixlaren.memobile.pattern.ActivityManager;
import com.ixlaren.memobile.pattern.AppStateListener;
import com.ixlaren.memobile.utils.app.AppInfo;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.MMClient;

import java.util.HashSet;
import java.util.Set;

/**
 * 服务运行cheker，负责在本体在到前台的时候判断一次服务是否存活，如果服务未运行，则重新启动
 */

public class ServiceChecker implements AppStateListener {

    /**
     * A set, so a class passed to start() more than once is checked and restarted once per
     * foreground.
     */
    private Set<Class<? extends Service>> mChecks;

    private ServiceChecker() {
        this.mChecks = new HashSet<>();
        ActivityManager.get().registerAppStateListener(this);
    }

    public static ServiceChecker get() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, which the JVM does once and thread-safely on
         * the first get() call.
         */
        private static final ServiceChecker INSTANCE = new ServiceChecker();
    }

    public void start(Class<? extends Service>... serviceClz) {
        // A null or empty argument list returns before the application context is fetched.
        if (serviceClz == null || serviceClz.length == 0){
            return;
        }

        Context context = MMClient.get().app();
        for (Class<? extends Service> clz : serviceClz) {
            context.startService(new Intent(context,clz));
            mChecks.add(clz);
        }
    }

    @Override
    public void onForeground() {
        Context context = MMClient.get().app();
        for (Class<? extends Service> clz  : mChecks) {
            boolean isRunning = AppInfo.isAllServiceRunning(context,clz.getName());
            if (!isRunning){
                VLogger.d("service checker: service is not running just restart："+clz.getName());
                context.startService(new Intent(context,clz));
            }

        }
    }

    @Override
    public void onBackground() {

    }
}
