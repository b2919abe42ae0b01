package com.ixlaren.memobile.filepicker.entity;

import java.util.ArrayList;

/**
 * A titled group of images (a folder, or a time range such as "today").
 */
public class FileCategory {

    private String categoryName;
    private ArrayList<FileInfo> images = new ArrayList<>();

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public ArrayList<FileInfo> getImages() {
        return images;
    }

    public void setImages(ArrayList<FileInfo> images) {
        this.images = images;
    }
}
