/*
 * Holds the settings for one bottom-navigation tab in two states, original and gradient, each with
 * an image id, a bitmap, a title, a text size and a text colour. It also holds a transition
 * colour, a flag for whether to transition, a padding and a tag. The class does no computing of
 * its own: callers fill it through the full constructor or through the setters and read it back
 * through the getters. clone() gives a separate bean that can be changed without touching the
 * source's primitive fields.
 */
package com.ixlaren.memobile.view.bottomnavigationbar.gradientbutton.bean;

import android.graphics.Bitmap;

public class GradientButtonBean implements Cloneable {

    // 原始的背景图片id 
    private int originalBitmapID;

    // 原始的背景图片 
    private Bitmap originalBitmap;

    // 原始的标题
    private String originalTitle;

    // 原始的字体大小
    private float originalTextSize;

    // 原始的字体颜色
    private int originalTextColor;

    // 渐变后的背景图片id 
    private int gradientBitmapID;

    // 渐变后的背景图片 
    private Bitmap gradientBitmap;

    // 渐变后的标题
    private String gradientTitle;

    // 渐变后的字体大小
    private float gradientTextSize;

    // 渐变后的字体颜色
    private int gradientTextColor;

    // 字体渐变色
    private int transitionColor;

    // 是否需要进行渐变
    private boolean needTransition;

    // 每个tab之间的padding距离
    private float padding;

    /**
     * Free-form label set and read only through the constructor and the getter and setter; no code
     * here reads it.
     */
    private String tag;


    /**
     * Leaves every field at its Java default: ids, sizes, colours and padding are 0, bitmaps,
     * titles and tag are null, and needTransition is false.
     */
    public GradientButtonBean() {

    }

    /**
     * Assigns each argument to the field of the same name in declaration order. The bitmaps are
     * stored as given, so the bean and the caller share the same Bitmap objects.
     */
    public GradientButtonBean(int originalBitmapID, Bitmap originalBitmap, String originalTitle, float originalTextSize, int originalTextColor, int gradientBitmapID, Bitmap gradientBitmap, String gradientTitle, float gradientTextSize, int gradientTextColor, int transitionColor, boolean needTransition, float padding, String tag) {
        this.originalBitmapID = originalBitmapID;
        this.originalBitmap = originalBitmap;
        this.originalTitle = originalTitle;
        this.originalTextSize = originalTextSize;
        this.originalTextColor = originalTextColor;
        this.gradientBitmapID = gradientBitmapID;
        this.gradientBitmap = gradientBitmap;
        this.gradientTitle = gradientTitle;
        this.gradientTextSize = gradientTextSize;
        this.gradientTextColor = gradientTextColor;
        this.transitionColor = transitionColor;
        this.needTransition = needTransition;
        this.padding = padding;
        this.tag = tag;
    }

    public int getOriginalBitmapID() {
        return originalBitmapID;
    }

    public void setOriginalBitmapID(int originalBitmapID) {
        this.originalBitmapID = originalBitmapID;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public float getOriginalTextSize() {
        return originalTextSize;
    }

    public void setOriginalTextSize(float originalTextSize) {
        this.originalTextSize = originalTextSize;
    }

    public int getOriginalTextColor() {
        return originalTextColor;
    }

    public void setOriginalTextColor(int originalTextColor) {
        this.originalTextColor = originalTextColor;
    }

    public int getGradientBitmapID() {
        return gradientBitmapID;
    }

    public void setGradientBitmapID(int gradientBitmapID) {
        this.gradientBitmapID = gradientBitmapID;
    }

    public Bitmap getGradientBitmap() {
        return gradientBitmap;
    }

    public void setGradientBitmap(Bitmap gradientBitmap) {
        this.gradientBitmap = gradientBitmap;
    }

    public String getGradientTitle() {
        return gradientTitle;
    }

    public void setGradientTitle(String gradientTitle) {
        this.gradientTitle = gradientTitle;
    }

    public float getGradientTextSize() {
        return gradientTextSize;
    }

    public void setGradientTextSize(float gradientTextSize) {
        this.gradientTextSize = gradientTextSize;
    }

    public int getGradientTextColor() {
        return gradientTextColor;
    }

    public void setGradientTextColor(int gradientTextColor) {
        this.gradientTextColor = gradientTextColor;
    }

    public int getTransitionColor() {
        return transitionColor;
    }

    public void setTransitionColor(int transitionColor) {
        this.transitionColor = transitionColor;
    }

    public boolean isNeedTransition() {
        return needTransition;
    }

    public void setNeedTransition(boolean needTransition) {
        this.needTransition = needTransition;
    }

    public float getPadding() {
        return padding;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The class implements Cloneable, so Object.clone succeeds here instead of throwing
     * CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy. Primitive fields such as colours, sizes and padding
        // are independent in the copy, but the two Bitmaps and the Strings are the same objects as
        // in the source.
        return super.clone();
    }
}
