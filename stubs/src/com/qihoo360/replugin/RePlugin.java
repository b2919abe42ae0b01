// Stand-in for RePlugin (a plugin host framework; plugin APKs can't load on the JVM).
package com.qihoo360.replugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the table of installed plugins (name and version read from each APK's manifest) and
 * starts their activities by component; their code itself can't be loaded here.
 */
public class RePlugin {
    private static final Map<String, PluginInfo> sInstalled = new HashMap<>();
    private static final Set<String> sRunning = new HashSet<>();
    private static Context sContext;

    /** The host Application hands itself over when it starts. */
    public static class App {
        public static void attachBaseContext(Context application) {
            sContext = application;
        }
    }

    public static synchronized PluginInfo install(String path) {
        File apk = new File(path);
        if (!apk.isFile() || sContext == null) {
            return null;
        }
        PackageInfo info = sContext.getPackageManager().getPackageArchiveInfo(path, 0);
        String name = info != null ? info.packageName : apk.getName().replaceFirst("\\.apk$", "");
        PluginInfo plugin = new PluginInfo(name, info != null ? info.versionCode : 0, path);
        sInstalled.put(name, plugin);
        return plugin;
    }

    public static synchronized boolean preload(PluginInfo plugin) {
        return plugin != null && sInstalled.containsKey(plugin.getName());
    }

    public static synchronized PluginInfo getPluginInfo(String name) {
        return sInstalled.get(name);
    }

    public static synchronized boolean isPluginRunning(String name) {
        return sRunning.contains(name);
    }

    public static ClassLoader fetchClassLoader(String name) {
        return null;
    }

    public static Intent createIntent(String pluginName, String activityClass) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pluginName, activityClass));
        return intent;
    }

    public static synchronized boolean startActivity(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !sInstalled.containsKey(component.getPackageName())) {
            return false;
        }
        sRunning.add(component.getPackageName());
        context.startActivity(intent);
        return true;
    }
}
