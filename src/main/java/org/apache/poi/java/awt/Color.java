/*
 * Holds one colour packed into an int, with alpha in the top byte followed by red, green and blue,
 * and unpacks each channel with a shift and a mask; equality and hash go by that packed value.
 */
package org.apache.poi.java.awt;

/**
 * java.awt.Color of the Android port: one ARGB value.
 */
public class Color {

    public static final Color WHITE = new Color(255, 255, 255);
    public static final Color BLACK = new Color(0, 0, 0);

    private final int argb;

    public Color(int r, int g, int b) {
        this(r, g, b, 255);
    }

    public Color(int r, int g, int b, int a) {
        // Each channel is masked to 0..255 before shifting, so Color(255, 0, 0) packs to
        // 0xFFFF0000.
        this.argb = ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    public Color(int rgb) {
        // Alpha is forced to 0xFF, so any alpha bits in rgb are dropped.
        this.argb = 0xFF000000 | rgb;
    }

    public int getRGB() {
        return argb;
    }

    public int getRed() {
        return (argb >> 16) & 0xFF;
    }

    public int getGreen() {
        return (argb >> 8) & 0xFF;
    }

    public int getBlue() {
        return argb & 0xFF;
    }

    public int getAlpha() {
        return (argb >>> 24) & 0xFF;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color && ((Color) o).argb == argb;
    }

    @Override
    public int hashCode() {
        return argb;
    }
}
