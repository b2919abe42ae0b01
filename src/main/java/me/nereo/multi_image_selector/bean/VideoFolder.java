/*
 * Folder of videos with a cover: getSelected returns the cover's path and getItems2 returns the
 * video count, so cover and videos must be set first.
 */
package me.nereo.multi_image_selector.bean;

import java.util.List;

/**
 * 视频文件夹
 */
public class VideoFolder extends MediaFolder<VideoItem> {
    public VideoItem cover; // 文件夹封面
    public List<VideoItem> videos; // 一个目录下的所有视频

    public String getSelected() {
        return this.cover.path;
    }

    public long getItems2() {
        return this.videos.size();
    }

    public String getTypeName() {
        return "Video";
    }

    @Override
    public List<VideoItem> getItems() {
        return videos;
    }
}
