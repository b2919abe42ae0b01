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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the table of installed plugins (name and version read from each APK's manifest, or, where
 * that can't be read, from the host's file name for it) and starts their activities by component;
 * their code itself can't be loaded here.
 */
public class RePlugin {
    private static final Map<String, PluginInfo> sInstalled = new HashMap<>();
    private static final Set<String> sRunning = new HashSet<>();
    private static Context sContext;
    private static boolean sStarted;

    /** The host Application hands itself over when it starts; plugins install once it has started. */
    public static class App {
        public static void attachBaseContext(Context application) {
            sContext = application;
        }

        public static void onCreate() {
            sStarted = sContext != null;
        }
    }

    public static synchronized PluginInfo install(String path) {
        File apk = new File(path);
        if (!apk.isFile() || !sStarted) {
            return null;
        }
        PackageInfo info = sContext.getPackageManager().getPackageArchiveInfo(path, 0);
        // An unreadable manifest: the host's name for the file, alias_versionCode.apk, names the plugin.
        Matcher file = Pattern.compile("(.+)_(\\d+)\\.apk").matcher(apk.getName());
        boolean byFile = info == null && file.matches();
        String name = info != null ? info.packageName : byFile ? file.group(1) : apk.getName().replaceFirst("\\.apk$", "");
        PluginInfo plugin = new PluginInfo(name, info != null ? info.versionCode : byFile ? Integer.parseInt(file.group(2)) : 0, path);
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
