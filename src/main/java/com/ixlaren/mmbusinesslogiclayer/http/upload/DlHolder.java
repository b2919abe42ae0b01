package com.ixlaren.mmbusinesslogiclayer.http.upload;

import com.ixlaren.resource.model.DlSetup;

/**
 * 一个下载任务：下载配置及任务的别名、标签
 */
public class DlHolder {
    private final DlSetup dlSetup;
    private final String dlKeyAlias;
    private final String dlTag;

    public DlHolder(DlSetup dlSetup, String dlKeyAlias) {
        this(dlSetup, dlKeyAlias, null);
    }

    public DlHolder(DlSetup dlSetup, String dlKeyAlias, String dlTag) {
        this.dlSetup = dlSetup;
        this.dlKeyAlias = dlKeyAlias;
        this.dlTag = dlTag;
    }

    public DlSetup getDlSetup() {
        return dlSetup;
    }

    public String getDlKeyAlias() {
        return dlKeyAlias;
    }

    public String getDlTag() {
        return dlTag;
    }
}
