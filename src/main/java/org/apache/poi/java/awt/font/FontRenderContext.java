package org.apache.poi.java.awt.font;

/**
 * java.awt.font.FontRenderContext of the Android port: whether text is anti-aliased and uses
 * fractional metrics.
 */
public class FontRenderContext {

    private final boolean antiAliased;
    private final boolean fractionalMetrics;

    public FontRenderContext(Object transform, boolean antiAliased, boolean fractionalMetrics) {
        this.antiAliased = antiAliased;
        this.fractionalMetrics = fractionalMetrics;
    }

    public boolean isAntiAliased() {
        return antiAliased;
    }

    public boolean usesFractionalMetrics() {
        return fractionalMetrics;
    }
}
