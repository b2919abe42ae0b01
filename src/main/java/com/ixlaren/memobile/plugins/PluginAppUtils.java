/*
 * Opens a plugin app through PluginAppManager behind a progress dialog, and shows a toast asking
 * the user to check the network whenever the listener reports failure, including invalid plugin
 * info.
 */
package com.ixlaren.memobile.plugins;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixlaren.memobile.plugins.bean.PluginApp;
import com.ixlaren.memobile.utils.DialogProgressListener;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DefaultProgressListener;

import java.io.File;

public class PluginAppUtils {
    public static void handlePluginApp(@NonNull Context context, @NonNull PluginApp pluginApp) {
        PluginAppManager.openPlugin(pluginApp, new DialogProgressListener<>(context, true, new DefaultProgressListener<File>() {
            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.show("应用下载失败，请检查网络或稍后再试!", 0);
            }
        }));
    }
}
