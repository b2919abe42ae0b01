/*
 * Holds fixed download settings: a file name, a target directory, and whether to resume from and
 * rename a temporary file. The name also serves as the download's unique id. The temporary name is
 * the name with ".tmp" appended, so "a.apk" becomes "a.apk.tmp". The three-argument constructor
 * leaves autoRename off.
 */
package com.ixlaren.http.request;

/**
 * 下载参数:先写入目录中的临时文件(名称+".tmp"),
 * autoResume时从已有的临时文件末尾续传,autoRename时完成后改名为name
 */
public class DlParams {

    private static final String TEMP_SUFFIX = ".tmp";

    private final String name;

    private final boolean autoResume;

    private final boolean autoRename;

    private final String dlDir;

    public DlParams(String name, boolean autoResume, String dlDir) {
        this(name, autoResume, false, dlDir);
    }

    public DlParams(String name, boolean autoResume, boolean autoRename, String dlDir) {
        this.name = name;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.dlDir = dlDir;
    }

    public String getUniqueDlId() {
        return name;
    }

    public String getTempDlName() {
        return name + TEMP_SUFFIX;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public String getDlDir() {
        return dlDir;
    }
}
