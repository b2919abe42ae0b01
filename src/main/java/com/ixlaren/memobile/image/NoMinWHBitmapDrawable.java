/*
 * BitmapDrawable that reports zero minimum width and height, so views that honour a drawable's
 * minimum size are not held to the bitmap's pixel size.
 */
package com.ixlaren.memobile.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class NoMinWHBitmapDrawable extends BitmapDrawable{

    public NoMinWHBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public int getMinimumWidth() {
        return 0;
    }

    @Override
    public int getMinimumHeight() {
        return 0;
    }
}
