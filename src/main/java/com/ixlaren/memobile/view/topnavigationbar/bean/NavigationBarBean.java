package com.ixlaren.memobile.view.topnavigationbar.bean;

import android.graphics.drawable.Drawable;

/**
 * What one item of the top bar shows: a text (size in sp, colour, -1 or 0 for the bar's colour),
 * an image (a Drawable or a drawable id), the image's scale and the item's padding (in dp), on
 * which side of the text the image sits, and where the item lines up.
 */
public class NavigationBarBean {

    /**
     * The side of the text the image sits on.
     */
    public enum Direction {
        LEFT, TOP, RIGHT, BOTTOM;

        /**
         * 0..3 from the raw navigation config; anything else gives LEFT.
         */
        public static Direction create(int value) {
            Direction[] values = values();
            return value >= 0 && value < values.length ? values[value] : LEFT;
        }
    }

    /**
     * How the item lines up in its slot.
     */
    public enum Placement {
        CENTER, START, END;

        /**
         * 0..2 from the raw navigation config; anything else gives CENTER.
         */
        public static Placement create(int value) {
            Placement[] values = values();
            return value >= 0 && value < values.length ? values[value] : CENTER;
        }
    }

    private String text;
    private float textSize;
    private int textColor = -1;
    private Drawable drawable;
    private int drawableId;
    private float drawableScale;
    private float padding;
    private Direction direction;
    private Placement placement;

    public NavigationBarBean(String text, float textSize, Drawable drawable, int drawableId,
                             float drawableScale, float padding, Direction direction, Placement placement) {
        this(text, textSize, -1, drawable, drawableId, drawableScale, padding, direction, placement);
    }

    public NavigationBarBean(String text, float textSize, int textColor, Drawable drawable, int drawableId,
                             float drawableScale, float padding, Direction direction, Placement placement) {
        this.text = text;
        this.textSize = textSize;
        this.textColor = textColor;
        this.drawable = drawable;
        this.drawableId = drawableId;
        this.drawableScale = drawableScale;
        this.padding = padding;
        this.direction = direction;
        this.placement = placement;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public float getDrawableScale() {
        return drawableScale;
    }

    public void setDrawableScale(float drawableScale) {
        this.drawableScale = drawableScale;
    }

    public float getPadding() {
        return padding;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public Placement getPlacement() {
        return placement;
    }

    public void setPlacement(Placement placement) {
        this.placement = placement;
    }
}
