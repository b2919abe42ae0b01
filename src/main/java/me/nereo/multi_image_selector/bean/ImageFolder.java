/*
 * Folder of images with a cover: getSelected returns the cover's path and getItems2 returns the
 * image count, so cover and images must be set before either is called.
 */
package me.nereo.multi_image_selector.bean;

import java.util.List;

/**
 * 图片文件夹
 */
public class ImageFolder extends MediaFolder<ImageItem> {


    public ImageItem cover; // 文件夹封面
    public List<ImageItem> images; // 一个目录下的所有图片

    public String getSelected() {
        return this.cover.path;
    }

    public long getItems2() {
        return this.images.size();
    }

    public String getTypeName() {
        return "Image";
    }

    @Override
    public List<ImageItem> getItems() {
        return images;
    }
}
