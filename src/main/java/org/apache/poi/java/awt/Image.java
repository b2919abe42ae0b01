package org.apache.poi.java.awt;

import android.graphics.Bitmap;

/**
 * java.awt.Image of the Android port: a picture held as a Bitmap.
 */
public class Image {

    protected Bitmap bm;

    public Image(Bitmap bitmap) {
        this.bm = bitmap;
    }

    public Bitmap getBitmap() {
        return bm;
    }

    public int getWidth(Object observer) {
        return bm == null ? -1 : bm.getWidth();
    }

    public int getHeight(Object observer) {
        return bm == null ? -1 : bm.getHeight();
    }
}
