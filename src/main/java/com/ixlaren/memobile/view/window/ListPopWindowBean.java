package com.ixlaren.memobile.view.window;

/**
 * One row of a popup list: its text, an image on the left and an icon on the right (0 for none),
 * and its text colour and gravity (0 for the list's own).
 */
public class ListPopWindowBean {

    private String name;
    private int leftImageResId;
    private int rightIconResId;
    private int txtColor;
    private int txtGravity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLeftImageResId() {
        return leftImageResId;
    }

    public void setLeftImageResId(int leftImageResId) {
        this.leftImageResId = leftImageResId;
    }

    public int getRightIconResId() {
        return rightIconResId;
    }

    public void setRightIconResId(int rightIconResId) {
        this.rightIconResId = rightIconResId;
    }

    public int getTxtColor() {
        return txtColor;
    }

    public void setTxtColor(int txtColor) {
        this.txtColor = txtColor;
    }

    public int getTxtGravity() {
        return txtGravity;
    }

    public void setTxtGravity(int txtGravity) {
        this.txtGravity = txtGravity;
    }
}
