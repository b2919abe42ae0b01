/*
 * Wraps an Android Bitmap as an image that can be rescaled, or drawn into through a Graphics2D
 * built on a Canvas over the bitmap.
 */
package org.apache.poi.java.awt.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import org.apache.poi.java.awt.Graphics2D;
import org.apache.poi.java.awt.Image;

public class BufferedImage extends Image implements RenderedImage {
	private static final Bitmap.Config TYPE_INT_RGB = Bitmap.Config.RGB_565;

	public BufferedImage(Bitmap bitmap) {
		super(bitmap);
	}

	public BufferedImage(int width, int height, int imageType) {
		// imageType is not used; new bitmaps always use the RGB_565 config.
		this(width, height, TYPE_INT_RGB);
	}

	private BufferedImage(int width, int height, Bitmap.Config config) {
		super(Bitmap.createBitmap(width, height, config));
	}

	public Image getScaledInstance(int width, int height, int hints) {
		return new Image(imageScale(bm, width, height));
	}

	/**
	 * Scales by separate x and y factors, e.g. a 100x50 bitmap to 200x200 uses factors 2 and 4,
	 * with filtering on.
	 */
	private static Bitmap imageScale(Bitmap bitmap, int dst_w, int dst_h) {
		int src_w = bitmap.getWidth();
		int src_h = bitmap.getHeight();
		float scale_w = (float) dst_w / src_w;
		float scale_h = (float) dst_h / src_h;
		Matrix matrix = new Matrix();
		matrix.postScale(scale_w, scale_h);
		Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix,
				true);
		return dstbmp;
	}

	/**
	 * Returns null when there is no bitmap; otherwise drawing through the result writes into this
	 * image's bitmap.
	 */
	public Graphics2D createGraphics() {
		Graphics2D ret = null;
		if (this.bm != null) {
			Canvas cv = new Canvas(bm);
			ret = new org.apache.poi.java.awt.Graphics2D(cv);
		}
		return ret;
	}
}
