/*
 * Holds the settings for one image compression: output cache directory, level, size limits, format
 * and output file name. The defaults are level 3 and JPEG.
 */
package com.ixlaren.mmbusinesslogiclayer.compress;

import android.graphics.Bitmap;

import java.io.File;

@SuppressWarnings({"unused", "WeakerAccess"})
class LubanBuilder {

    File cacheDir;

    int gear = 3;

    int maxHeight;
    int maxWidth;
    int maxSize;
    Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    String fileName;
    String fileExtension;

    LubanBuilder(File cacheDir) {
        this.cacheDir = cacheDir;
    }
}
