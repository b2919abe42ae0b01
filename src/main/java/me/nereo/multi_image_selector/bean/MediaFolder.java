/*
 * Base for folders that expose a title, a key and a typed item list. Subclasses supply a cover
 * path, an item count and a type label.
 */
package me.nereo.multi_image_selector.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * 媒体文件夹
 */
public abstract class MediaFolder<T extends MediaItem> {
    public String title;
    public String key;

    public abstract String getSelected();

    public abstract long getItems2();

    public abstract String getTypeName();

    public abstract List<T> getItems();

    /**
     * Two folders are equal when their keys match, including both being null. A non-folder
     * argument fails the cast and falls back to identity.
     */
    @Override
    public boolean equals(Object o) {
        try {
            if (o == null) {
                return false;
            }
            MediaFolder<?> other = (MediaFolder<?>) o;
            return TextUtils.equals(other.key, this.key);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
