/*
 * Holds a width and height, set once in the constructor, used by MatrixCalculator for view and
 * video sizes.
 */
package com.rallenex.video.scale;

public class Size2 {

    private int width;
    private int height;

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
