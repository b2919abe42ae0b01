/*
 * Keeps a rectangle as public int fields and returns them as doubles for Rectangle2D.
 */
package org.apache.poi.java.awt;

import org.apache.poi.java.awt.geom.Rectangle2D;

/**
 * java.awt.Rectangle of the Android port: a rectangle in whole pixels.
 */
public class Rectangle extends Rectangle2D {

    /**
     * Public and mutable, so callers can change the position and size after creation.
     */
    public int x;
    public int y;
    public int width;
    public int height;

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }
}
