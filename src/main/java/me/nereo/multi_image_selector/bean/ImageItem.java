/*
 * Image entry that adds a bucket name and two flags to the common media fields, and reports its
 * type as "image".
 */
package me.nereo.multi_image_selector.bean;

/**
 * 图片实体
 */
public class ImageItem extends MediaItem {
    public String bucketName;
    public boolean selected2;
    public boolean original;

    public ImageItem(String path, String name, long time, long size, String type) {
        super(path, name, time, size, type);
    }

    @Override
    public String getMediaType() {
        return "image";
    }
}
