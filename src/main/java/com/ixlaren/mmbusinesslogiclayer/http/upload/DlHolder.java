/*
 * Describes one download task. The task is a DlSetup plus an optional alias and tag. Equality and
 * hashing use only the setup, so holders built from equal setups collapse into one entry in
 * hash-based collections.
 */
package com.ixlaren.mmbusinesslogiclayer.http.upload;

import com.ixlaren.resource.model.DlSetup;

/**
 * 一个下载任务：下载配置及任务的别名、标签。下载配置相同即为同一个任务（任务键按它比较），
 * 同一文件的多次下载请求由此合并为一个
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

    /**
     * Two holders are equal when their setups are equal or both are null. Alias and tag are
     * ignored, so a second holder with the same setup but another alias matches the first one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DlHolder)) return false;
        DlHolder that = (DlHolder) o;
        return dlSetup != null ? dlSetup.equals(that.dlSetup) : that.dlSetup == null;
    }

    /**
     * Kept consistent with equals by hashing only dlSetup, with 0 for a null setup.
     */
    @Override
    public int hashCode() {
        return dlSetup != null ? dlSetup.hashCode() : 0;
    }
}
