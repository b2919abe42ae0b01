/*
 * Holds how a row's head image is sourced and sized. The source is a drawable id, or else a user
 * id and name together with a type name that picks the chat type for loading. The width and height
 * each override the radius when they are positive. isShow decides from these fields alone whether
 * the image appears at all, and copy gives an independent duplicate of every field.
 */
package com.ixlaren.memobile.view.item.bean;

import java.io.Serializable;

/**
 * The head image of a row: a drawable, or the avatar of a user/group loaded by id and name.
 */
public class AddressHeadImgeSettings implements Serializable {
    private int headImgDrawableId;
    private String headImgUserId;
    private String headImgUserName;
    /**
     * Stored as a string; when the avatar is loaded, only the GROUP name changes the chat type,
     * and every other value loads it as a user.
     */
    private String headImgType;
    private int headImgRadius;
    /**
     * A positive width or height overrides the radius on that axis only.
     */
    private int headImgWidth;
    private int headImgHeight;

    public AddressHeadImgeSettings copy() {
        // Copies field by field; the strings are shared, but since String is immutable, setting a
        // field on the copy never touches the original.
        AddressHeadImgeSettings s = new AddressHeadImgeSettings();
        s.headImgDrawableId = headImgDrawableId;
        s.headImgUserId = headImgUserId;
        s.headImgUserName = headImgUserName;
        s.headImgType = headImgType;
        s.headImgRadius = headImgRadius;
        s.headImgWidth = headImgWidth;
        s.headImgHeight = headImgHeight;
        return s;
    }

    public int getHeadImgDrawableId() {
        return headImgDrawableId;
    }

    public void setHeadImgDrawableId(int headImgDrawableId) {
        this.headImgDrawableId = headImgDrawableId;
    }

    public String getHeadImgUserId() {
        return headImgUserId;
    }

    public void setHeadImgUserId(String headImgUserId) {
        this.headImgUserId = headImgUserId;
    }

    public String getHeadImgUserName() {
        return headImgUserName;
    }

    public void setHeadImgUserName(String headImgUserName) {
        this.headImgUserName = headImgUserName;
    }

    public String getHeadImgType() {
        return headImgType;
    }

    /**
     * The name of an {@link com.ixlaren.memobile.view.item.AddressItemImgEnum}.
     */
    public void setHeadImgType(String headImgType) {
        this.headImgType = headImgType;
    }

    public int getHeadImgRadius() {
        return headImgRadius;
    }

    /**
     * The image's side in pixels (it is drawn round); 0 keeps the layout's size.
     */
    public void setHeadImgRadius(int headImgRadius) {
        this.headImgRadius = headImgRadius;
    }

    public int getHeadImgWidth() {
        return headImgWidth;
    }

    public void setHeadImgWidth(int headImgWidth) {
        this.headImgWidth = headImgWidth;
    }

    public int getHeadImgHeight() {
        return headImgHeight;
    }

    public void setHeadImgHeight(int headImgHeight) {
        this.headImgHeight = headImgHeight;
    }

    public boolean isShow() {
        // Shown as soon as any one source is set, and an empty-string id still counts because only
        // null is tested; a type or sizes alone do not show the image.
        return headImgDrawableId != 0 || headImgUserId != null || headImgUserName != null;
    }
}
