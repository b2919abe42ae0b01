/*
 * Describes one upload task as an UploadCategory plus an optional alias and tag. The static alias
 * and tags methods merge these values across a batch into one comma-separated string through a
 * shared join routine.
 */
package com.ixlaren.mmbusinesslogiclayer.http.upload;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个上传任务：上传类别及任务的别名、标签（标签用于判断任务之间的先后，如文件md5）
 *
 * @param <R> 与服务器交互的对象类型
 */
public class UploadHolder<R> {
    private final UploadCategory<R> uploadObj;
    private final String alias;
    private final String tag;

    public UploadHolder(UploadCategory<R> uploadObj, String alias) {
        this(uploadObj, alias, null);
    }

    public UploadHolder(UploadCategory<R> uploadObj, String alias, String tag) {
        this.uploadObj = uploadObj;
        this.alias = alias;
        this.tag = tag;
    }

    public UploadCategory<R> getUploadObj() {
        return uploadObj;
    }

    public String getAlias() {
        return alias;
    }

    public String getTag() {
        return tag;
    }

    /**
     * 批量任务的别名：各任务别名以逗号相连，都没有别名时为null
     */
    public static <R> String alias(List<UploadHolder<R>> holders) {
        return join(holders, true);
    }

    /**
     * 批量任务的标签：各任务标签以逗号相连，都没有标签时为null
     */
    public static <R> String tags(List<UploadHolder<R>> holders) {
        return join(holders, false);
    }

    /**
     * Walks the holders in list order and picks the alias or the tag by the flag. It drops null
     * values and joins the rest with commas, so aliases "a", null, "b" give "a,b". A null list, an
     * empty list or all-null values give null.
     */
    private static <R> String join(List<UploadHolder<R>> holders, boolean alias) {
        if (holders == null) {
            return null;
        }
        List<String> values = new ArrayList<>();
        for (UploadHolder<R> holder : holders) {
            String value = alias ? holder.alias : holder.tag;
            if (value != null) {
                values.add(value);
            }
        }
        if (values.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            // A comma goes in only once the builder is non-empty, so an empty-string value adds no
            // separator: values "", "b" yield "b", not ",b".
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(value);
        }
        return sb.toString();
    }
}
