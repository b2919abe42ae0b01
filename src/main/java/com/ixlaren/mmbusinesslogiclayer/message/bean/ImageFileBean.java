/*
 * Extends the file bean with image width and height as plain int fields that stay 0 until set.
 */
package com.ixlaren.mmbusinesslogiclayer.message.bean;

/**
 * 图片消息的文件信息：在文件信息之外带缩略图宽高
 */
public class ImageFileBean extends FileBean {

    private int imgWidth;
    private int imgHeight;

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }
}
