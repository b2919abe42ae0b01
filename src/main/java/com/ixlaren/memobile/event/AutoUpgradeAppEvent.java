/*
 * Mutable event that pairs the newest version string with a File. Both are set at construction and
 * can be replaced through setters, with no null checks.
 */
package com.ixlaren.memobile.event;

import java.io.File;

public class AutoUpgradeAppEvent {
    private String newestVersion;  //最新版本号
    private File file;   //文件

    public AutoUpgradeAppEvent(String newestVersion, File file) {
        this.newestVersion = newestVersion;
        this.file = file;
    }

    public String getNewestVersion() {
        return newestVersion;
    }

    public void setNewestVersion(String newestVersion) {
        this.newestVersion = newestVersion;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
