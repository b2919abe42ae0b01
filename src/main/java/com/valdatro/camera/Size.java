/*
 * An immutable width and height. Two sizes are equal only when both sides match, while compareTo
 * orders by area, so 1920x1080 and 1080x1920 compare as 0 yet are not equal.
 */
package com.valdatro.camera;

/**
 * A camera resolution: width and height in pixels.
 */
public final class Size implements Comparable<Size> {

    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Compared by area. */
    @Override
    public int compareTo(Size other) {
        // The areas are multiplied as long, so large sides can't overflow int.
        return Long.compare((long) width * height, (long) other.width * other.height);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Size && ((Size) o).width == width && ((Size) o).height == height;
    }

    @Override
    public int hashCode() {
        // Width is rotated by 16 bits before the XOR, so 2x1 hashes to 131073 but 1x2 to 65538.
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
