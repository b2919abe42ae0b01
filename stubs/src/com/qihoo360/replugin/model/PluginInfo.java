// Stand-in for RePlugin (a plugin host framework; plugin APKs can't load on the JVM).
package com.qihoo360.replugin.model;

public class PluginInfo {
    private final String mName;
    private final int mVersion;
    private final String mPath;

    public PluginInfo(String name, int version, String path) {
        mName = name;
        mVersion = version;
        mPath = path;
    }

    public String getName() {
        return mName;
    }

    public int getVersion() {
        return mVersion;
    }

    public String getPath() {
        return mPath;
    }
}
