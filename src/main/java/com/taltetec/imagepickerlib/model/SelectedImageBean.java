/*
 * Mutable record for one image from the media store: file name, path, MIME type, size and
 * modification time. It also carries a picked flag that row clicks flip and that the picker view
 * sets back when a guard refuses a pick.
 */
package com.taltetec.imagepickerlib.model;

public class SelectedImageBean {
    private long modifyTime;
    private long size;
    private String mimeType;
    private String path;
    private String name;
    /**
     * Left out of the constructor, so every new bean starts unpicked.
     */
    private boolean picked;

    /**
     * lastModified is stored as given; MediaLoader passes milliseconds.
     */
    public SelectedImageBean(String name, String path, String mimeType, long size, long lastModified) {
        this.name = name;
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
        this.modifyTime = lastModified;
    }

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

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * Read by the adapter's pick count and list and by the holder when binding or toggling.
     */
    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }

    @Override
    public String toString() {
        return "name:" + name + "\npath:" + path + "\ntype:" + mimeType + "\nsize:" + size + "\nmodify" + modifyTime;
    }
}
