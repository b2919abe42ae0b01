package com.ixlaren.memobile.activity.gestureedit.entity;

import com.ixlaren.memobile.activity.gestureedit.common.Constants;

/**
 * One of the nine points of the gesture pad: its bounds inside the pad, its number (the digit it
 * adds to the gesture code) and its state (Constants.POINT_STATE_*).
 */
public class GesturePoint {

    private final int leftX;
    private final int rightX;
    private final int topY;
    private final int bottomY;
    private final int centerX;
    private final int centerY;
    private final int num;
    private int pointState = Constants.POINT_STATE_NORMAL;

    public GesturePoint(int leftX, int rightX, int topY, int bottomY, int num) {
        this.leftX = leftX;
        this.rightX = rightX;
        this.topY = topY;
        this.bottomY = bottomY;
        this.centerX = (leftX + rightX) / 2;
        this.centerY = (topY + bottomY) / 2;
        this.num = num;
    }

    public int getLeftX() {
        return leftX;
    }

    public int getRightX() {
        return rightX;
    }

    public int getTopY() {
        return topY;
    }

    public int getBottomY() {
        return bottomY;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public int getNum() {
        return num;
    }

    public int getPointState() {
        return pointState;
    }

    public void setPointState(int pointState) {
        this.pointState = pointState;
    }

    /**
     * Whether (x, y) falls inside the point's bounds.
     */
    public boolean contains(float x, float y) {
        return x >= leftX && x < rightX && y >= topY && y < bottomY;
    }
}
