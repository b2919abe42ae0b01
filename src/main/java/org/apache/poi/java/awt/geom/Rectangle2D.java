package org.apache.poi.java.awt.geom;

/**
 * java.awt.geom.Rectangle2D of the Android port: a rectangle's position and size.
 */
public abstract class Rectangle2D {

    public abstract double getX();

    public abstract double getY();

    public abstract double getWidth();

    public abstract double getHeight();
}
