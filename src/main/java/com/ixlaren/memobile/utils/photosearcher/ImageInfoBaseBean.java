/*
 * Value object for one image: the identifying fields are fixed when it is built, while width and
 * height start at 0 and are filled in later through their setters.
 */
package com.ixlaren.memobile.utils.photosearcher;

import java.io.Serializable;

/**
 * One image of the media store: name, path, MIME type, size in bytes, modification time in ms,
 * and its pixel size when known (0 otherwise).
 */
public class ImageInfoBaseBean implements Serializable {

    private final String name;
    private final String path;
    private final String type;
    private final long size;
    private final long modifyTime;
    /**
     * Mutable, unlike the other fields, so the pixel size can be added once it is read.
     */
    private int width;
    private int height;

    public ImageInfoBaseBean(String name, String path, String type, long size, long modifyTime) {
        this.name = name;
        this.path = path;
        this.type = type;
        this.size = size;
        this.modifyTime = modifyTime;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and the hash use only the path, so two entries for the same file collapse into
        // one in sets and maps even when their size or time differ.
        return o instanceof ImageInfoBaseBean && path != null && path.equals(((ImageInfoBaseBean) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
