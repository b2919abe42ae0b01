package com.ixlaren.memobile.view.item.bean;

import java.io.Serializable;

/**
 * The first image on the right of a row (mostly the "go in" arrow): a drawable and its size.
 */
public class AddressRightFirstImgSettings implements Serializable {
    private int rightFirstImgResId;
    private int rightFirstImgRadius;

    public AddressRightFirstImgSettings copy() {
        AddressRightFirstImgSettings s = new AddressRightFirstImgSettings();
        s.rightFirstImgResId = rightFirstImgResId;
        s.rightFirstImgRadius = rightFirstImgRadius;
        return s;
    }

    public int getRightFirstImgResId() {
        return rightFirstImgResId;
    }

    /**
     * 0 hides the image.
     */
    public void setRightFirstImgResId(int rightFirstImgResId) {
        this.rightFirstImgResId = rightFirstImgResId;
    }

    public int getRightFirstImgRadius() {
        return rightFirstImgRadius;
    }

    /**
     * The image's side in pixels; 0 keeps the layout's size.
     */
    public void setRightFirstImgRadius(int rightFirstImgRadius) {
        this.rightFirstImgRadius = rightFirstImgRadius;
    }
}
