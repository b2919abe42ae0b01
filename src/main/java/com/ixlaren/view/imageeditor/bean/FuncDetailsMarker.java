package com.ixlaren.view.imageeditor.bean;

/**
 * The details an editing function reports after one operation (its colour, stroke width or
 * rotation), so that the operation can be shown or revoked.
 */
public class FuncDetailsMarker {

    private final int color;
    private final float strokeWidth;
    private final float degree;

    public FuncDetailsMarker(int color, float strokeWidth, float degree) {
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.degree = degree;
    }

    public int getColor() {
        return color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getDegree() {
        return degree;
    }
}
