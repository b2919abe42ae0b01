/*
 * Opens RePlugin plugins described by PluginApp, downloading and installing a newer version first
 * when needed. It keeps one lifecycle proxy per plugin alias in a shared concurrent map.
 * openPlugin validates the info, compares versions, and then either starts the installed plugin or
 * downloads first. start launches the entry activity and then registers the lifecycle proxy;
 * lifecycleStop tears proxies down for one alias or for all of them.
 */
package com.ixlaren.memobile.plugins;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixlaren.api.ActionListener;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.plugins.bean.PluginApp;
import com.ixlaren.memobile.upgrade.DownloadUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DefaultActionListener;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ProgressDelegate;
import com.ixlaren.resource.ResourceType;
import com.valdatro.config.LifecycleListener;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginAppManager {
    private static Map<String, LifecycleListener> sPluginLifecycleManager = new ConcurrentHashMap<>();
    public static void lifecycleStart(@NonNull String alias, String lifecycleName) {
        // A proxy is created only when a lifecycle class is named and the alias has none yet, so
        // opening a plugin that already has a proxy does not call onStart again.
        if (!TextUtils.isEmpty(lifecycleName) && sPluginLifecycleManager.get(alias) == null) {
            LifecycleListener lifecycle = new PluginAppLifecycleProxy(alias, lifecycleName);
            sPluginLifecycleManager.put(alias, lifecycle);
            lifecycle.onStart();
        }
    }

    /**
     * A null alias stops every registered proxy and empties the map; otherwise only that alias is
     * removed and stopped, if present.
     */
    public static void lifecycleStop(@Nullable String alias) {
        if (alias == null) {
            for (LifecycleListener lifecycle : sPluginLifecycleManager.values()) {
                lifecycle.onStop();
            }
            sPluginLifecycleManager.clear();
        } else {
            LifecycleListener lifecycle = sPluginLifecycleManager.remove(alias);
            if (lifecycle != null) {
                lifecycle.onStop();
            }
        }
    }

    private static boolean isLegalInternalApp(PluginApp pluginApp) {
        return pluginApp != null && pluginApp.getVersionCode() > 0
                && pluginApp.getAlias() != null && pluginApp.getEntranceName() != null && pluginApp.getUrl() != null;
    }

    public static void openPlugin(@NonNull PluginApp pluginApp, ProgressListener<File> downloadListener) {
        VLogger.d("打开插件：" + pluginApp);
        if (!isLegalInternalApp(pluginApp)) {
            VLogger.d("当前插件不可用！包含非法的插件信息!");
            downloadListener.onFailure(new IllegalArgumentException("当前插件不可用！包含非法的插件信息!"));
        } else {
            Context context = CoreApplication.getAppContext();
            // An uninstalled plugin keeps version 0, so any legal plugin, whose versionCode is
            // above 0, counts as needing an upgrade.
            int oldVersion = 0;
            String alias = pluginApp.getAlias();
            PluginInfo pluginInfo = RePlugin.getPluginInfo(alias);
            if (pluginInfo != null) {
                oldVersion = pluginInfo.getVersion();
            }
            boolean isPluginRunning = RePlugin.isPluginRunning(pluginApp.getAlias());
            boolean needUpgrade = pluginApp.getVersionCode() > oldVersion;
            // For example, with 10001 installed and 10002 offered: if the plugin is not running,
            // 10002 is downloaded before starting; if it is running, 10001 starts now and 10002
            // installs in the background.
            boolean waitingForUpgrade = !isPluginRunning && needUpgrade;
            if (waitingForUpgrade) {
                // 下载并安装插件后再启动.
                downloadPlugin(context, pluginApp, new ProgressDelegate<File>(downloadListener) {
                    @Override
                    public void onResponse(File file) {
                        // The install runs before the wrapped listener is told, and the start is
                        // requested only after that, so the new version is the one launched.
                        installAndPreload(file);
                        super.onResponse(file);
                        invoke(() -> PluginAppManager.start(context, alias, pluginApp.getEntranceName(), pluginApp.getLifecycleName()));
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        VLogger.e(throwable, "下载插件失败!");
                        super.onFailure(throwable);
                    }
                });
            } else {
                start(context, alias, pluginApp.getEntranceName(), pluginApp.getLifecycleName());
                // The listener gets a null file here because nothing was downloaded.
                downloadListener.onResponse(null);
                if (needUpgrade) {
                    // 后台更新.
                    VLogger.d("后台更新插件信息！");
                    downloadPlugin(context, pluginApp, new DefaultActionListener<File>() {
                        @Override
                        public void onResponse(File file) {
                            installAndPreload(file);
                        }
                    });
                }
            }
        }
    }

    public static void start(Context context, String alias, String clzName, String lifeCycleName) {
        Intent intent = RePlugin.createIntent(alias, clzName);
        // Starting an activity from an application context requires FLAG_ACTIVITY_NEW_TASK; an
        // activity context needs no extra flag.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        RePlugin.startActivity(context, intent);
        lifecycleStart(alias, lifeCycleName);
    }

    private static boolean installAndPreload(@NonNull File file) {
        PluginInfo pluginInfo = RePlugin.install(file.getAbsolutePath());
        return RePlugin.preload(pluginInfo);
    }

    private static void downloadPlugin(Context context, PluginApp pluginApp, ActionListener<File> listener) {
        // 我们约定插件文件的命名规范为：alias_versionCode.apk, (例如 account_10001.apk)
        String fileName = pluginApp.getAlias() + "_" + pluginApp.getVersionCode() + ".apk";
        DownloadUtils.download(context, fileName, null, pluginApp.getUrl(), ResourceType.Public, true, listener);
    }
}
