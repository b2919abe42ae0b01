/*
 * Video entry that adds a duration, which the grid adapter displays only when it is positive, and
 * reports its type as "video".
 */
package me.nereo.multi_image_selector.bean;

public class VideoItem extends MediaItem {
    public long duration;

    public VideoItem(String path, String name, long time, long size, String type, long duration) {
        super(path, name, time, size, type);
        this.duration = duration;
    }

    @Override
    public String getMediaType() {
        return "video";
    }
}
