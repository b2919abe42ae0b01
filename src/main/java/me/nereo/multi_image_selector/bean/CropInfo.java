/*
 * Holds a crop rectangle as a left/top offset plus width and height. It is Serializable because
 * MediaBean, which is Serializable, keeps one as a field.
 */
package me.nereo.multi_image_selector.bean;

import java.io.Serializable;

public class CropInfo implements Serializable {
    private static final long serialVersionUID = 695258590676586478L;

    private int top;
    private int left;
    private int width;
    private int height;

    /**
     * Arguments come in left, top, width, height order, which differs from the field order;
     * swapping the first two transposes the offset.
     */
    public CropInfo(int left, int top, int width, int height) {
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int mLeft) {
        this.left = mLeft;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int mWidth) {
        this.width = mWidth;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int mHeight) {
        this.height = mHeight;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int mTop) {
        this.top = mTop;
    }
}
