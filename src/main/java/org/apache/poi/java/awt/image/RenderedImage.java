package org.apache.poi.java.awt.image;

/**
 * java.awt.image.RenderedImage of the Android port: a picture with a size.
 */
public interface RenderedImage {
}
