/*
 * Reads a photo from a path as a mutable Bitmap and writes a Bitmap back to a path as JPEG.
 * Missing input and I/O failures become null or false rather than exceptions.
 */
package com.ixlaren.memobile.watermark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 水印图片的读写
 */
public class ImageWaterMarkUtil {

    /**
     * 按路径读出可修改的图片；文件不存在或无法解码时返回 null
     */
    public static Bitmap getBitmap(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Mutable so that WaterMask can draw on the decoded bitmap directly instead of copying it.
        options.inMutable = true;
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 以 JPEG 写回指定路径
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) return false;
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Always JPEG at quality 90, whatever the path's extension; the result is what
            // compress reports.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
