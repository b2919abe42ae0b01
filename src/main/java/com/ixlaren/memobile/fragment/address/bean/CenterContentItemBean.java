/*
 * Extends the list item bean with what a centre-content row shows: a left image id, the content
 * text, and text and background colours, each a plain property with a getter and a setter.
 */
package com.ixlaren.memobile.fragment.address.bean;

import com.ixlaren.memobile.view.item.AddressItemBean;

/**
 * 中间内容项 item bean
 */
public class CenterContentItemBean extends AddressItemBean {

    private int leftImagId = 0;
    private String contentText = "";
    /**
     * Both colours default to 0; whether they hold colour values or resource ids is decided by the
     * view that reads them.
     */
    private int centerTextColor = 0;
    private int centerBgColor = 0;

    public int getLeftImagId() {
        return leftImagId;
    }

    public void setLeftImagId(int leftImagId) {
        this.leftImagId = leftImagId;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public int getCenterTextColor() {
        return centerTextColor;
    }

    public void setCenterTextColor(int centerTextColor) {
        this.centerTextColor = centerTextColor;
    }

    public int getCenterBgColor() {
        return centerBgColor;
    }

    public void setCenterBgColor(int centerBgColor) {
        this.centerBgColor = centerBgColor;
    }
}
