/*
 * Base media entry with path, name, time, size and type, where equality rests only on path.
 */
package me.nereo.multi_image_selector.bean;

import android.text.TextUtils;

/**
 * 媒体实体
 */
public abstract class MediaItem {
    public String path; // 路径
    public String name; // 名字
    public long time;   // 时间
    public long size;
    public String type;
    public boolean selected;

    public MediaItem(String path, String name, long time, long size, String type) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.size = size;
        this.type = type;
    }

    public abstract String getMediaType();

    /**
     * Paths are compared with TextUtils.equals, so two null paths are equal. Any non-MediaItem
     * argument fails the cast and compares unequal. The adapter's selection lookups rely on this.
     */
    @Override
    public boolean equals(Object o) {
        try {
            if (o == null) {
                return false;
            }
            MediaItem other = (MediaItem) o;
            return TextUtils.equals(this.path, other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
