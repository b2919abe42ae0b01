/*
 * Mutable bean for one file the picker can offer: name, path, size, FileType, icon and selection
 * flag, each set through a setter. It is Serializable, with the icon transient, so a serialized
 * copy keeps every field except the icon.
 */
package com.ixlaren.memobile.filepicker.entity;

import android.graphics.drawable.Drawable;

import com.ixlaren.memobile.filepicker.FileType;

import java.io.Serializable;

/**
 * A local file offered by the file picker: name, path, size, document type, an icon (installed
 * apks) and whether it is selected.
 */
public class FileInfo implements Serializable {

    private String name;
    private String path;
    private long size;
    private FileType type;
    /**
     * Drawable is not serializable. A deserialized FileInfo therefore comes back with a null icon,
     * which must be set again.
     */
    private transient Drawable icon;
    /**
     * false until setSelected(true) is called.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public FileType getType() {
        return type;
    }

    public void setType(FileType type) {
        this.type = type;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
