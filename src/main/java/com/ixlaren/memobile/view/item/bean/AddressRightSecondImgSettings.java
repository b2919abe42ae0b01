/*
 * Holds the settings for a row's second right-hand image as plain serializable fields with getters
 * and setters, and copy() builds a separate object with the same values.
 */
package com.ixlaren.memobile.view.item.bean;

import java.io.Serializable;

/**
 * The second image on the right of a row: a drawable, or an avatar/logo loaded by id and name
 * (my card's head image, an enterprise logo), and whether an empty image still takes its place.
 */
public class AddressRightSecondImgSettings implements Serializable {
    /**
     * Stays 0 until set, as the radius does, because both are plain int fields with no
     * initialiser.
     */
    private int rightSecondImgResId;
    private int rightSecondImgRadius;
    private String rightSecondImgUserId;
    private String rightSecondImgUserName;
    private String headLoadType;
    /**
     * False unless set, since boolean fields start out false.
     */
    private boolean showEmptyImg;

    /**
     * Copies field by field. The strings are shared, which is harmless because Java strings are
     * immutable. A field added to the class must also be copied here, or copies will silently drop
     * its value.
     */
    public AddressRightSecondImgSettings copy() {
        AddressRightSecondImgSettings s = new AddressRightSecondImgSettings();
        s.rightSecondImgResId = rightSecondImgResId;
        s.rightSecondImgRadius = rightSecondImgRadius;
        s.rightSecondImgUserId = rightSecondImgUserId;
        s.rightSecondImgUserName = rightSecondImgUserName;
        s.headLoadType = headLoadType;
        s.showEmptyImg = showEmptyImg;
        return s;
    }

    public int getRightSecondImgResId() {
        return rightSecondImgResId;
    }

    public void setRightSecondImgResId(int rightSecondImgResId) {
        this.rightSecondImgResId = rightSecondImgResId;
    }

    public int getRightSecondImgRadius() {
        return rightSecondImgRadius;
    }

    public void setRightSecondImgRadius(int rightSecondImgRadius) {
        this.rightSecondImgRadius = rightSecondImgRadius;
    }

    public String getRightSecondImgUserId() {
        return rightSecondImgUserId;
    }

    public void setRightSecondImgUserId(String rightSecondImgUserId) {
        this.rightSecondImgUserId = rightSecondImgUserId;
    }

    public String getRightSecondImgUserName() {
        return rightSecondImgUserName;
    }

    public void setRightSecondImgUserName(String rightSecondImgUserName) {
        this.rightSecondImgUserName = rightSecondImgUserName;
    }

    public String getHeadLoadType() {
        return headLoadType;
    }

    /**
     * The name of an {@link com.ixlaren.memobile.view.item.AddressItemImgEnum}.
     */
    public void setHeadLoadType(String headLoadType) {
        this.headLoadType = headLoadType;
    }

    public boolean isShowEmptyImg() {
        return showEmptyImg;
    }

    public void setShowEmptyImg(boolean showEmptyImg) {
        this.showEmptyImg = showEmptyImg;
    }
}
