/*
 * Folder that holds entries of any media type. It has no cover, so getSelected returns null, and
 * getItems2 counts items, which must be set first.
 */
package me.nereo.multi_image_selector.bean;

import java.util.List;

public class MixFolder extends MediaFolder<MediaItem> {
    public List<MediaItem> items;

    @Override
    public String getSelected() {
        return null;
    }

    @Override
    public long getItems2() {
        return items.size();
    }

    @Override
    public String getTypeName() {
        return "Mix";
    }

    @Override
    public List<MediaItem> getItems() {
        return items;
    }
}
