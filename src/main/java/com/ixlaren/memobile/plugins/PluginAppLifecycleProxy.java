/*
 * Loads a named class from a RePlugin plugin's class loader, creates it with its no-argument
 * constructor, and forwards onStart and onStop to it by reflection.
 */
package com.ixlaren.memobile.plugins;

import android.support.annotation.Nullable;

import com.ixlaren.memobile.utils.Methods;
import com.ixlaren.memobile.utils.log.VLogger;
import com.valdatro.config.LifecycleListener;
import com.qihoo360.replugin.RePlugin;

public class PluginAppLifecycleProxy implements LifecycleListener {
    private @Nullable
    Object mReceiver;
    PluginAppLifecycleProxy(String alias, String lifecycleName) {
        try {
            ClassLoader pluginClzLoader = RePlugin.fetchClassLoader(alias);
            if (pluginClzLoader != null) {
                Class<?> clz = pluginClzLoader.loadClass(lifecycleName);
                if (clz != null) {
                    this.mReceiver = clz.newInstance();
                }
            }
        } catch (Exception ex) {
            VLogger.e(ex, "start plugin lifecycle error ,alias is " + alias + ",lifecycle clz is " + lifecycleName);
        }
    }

    @Override
    public void onStart() {
        Methods.invokeMethodR(mReceiver, null, "onStart", null);
    }

    @Override
    public void onStop() {
        Methods.invokeMethodR(mReceiver, null, "onStop", null);
    }
}
