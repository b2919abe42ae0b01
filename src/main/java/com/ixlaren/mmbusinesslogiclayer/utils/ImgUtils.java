/*
 * Static helpers that read an image file's header to get its pixel size and a format extension,
 * without decoding pixel data.
 */
package com.ixlaren.mmbusinesslogiclayer.utils;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;

/**
 * 图片文件的信息：尺寸与格式
 */
public class ImgUtils {

    /**
     * @return (宽, 高)，无法解析时为(0, 0)
     */
    public static Pair<Integer, Integer> getImgSize(String filePath) {
        int width = 0;
        int height = 0;
        if (!TextUtils.isEmpty(filePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the header without allocating a bitmap, filling outWidth,
            // outHeight and outMimeType.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            // A failed decode leaves the sizes at -1, so Math.max turns an unreadable file into
            // (0, 0).
            width = Math.max(options.outWidth, 0);
            height = Math.max(options.outHeight, 0);
        }
        return new Pair<>(width, height);
    }

    /**
     * 按图片内容判断的格式后缀（jpg、png、gif、webp、bmp），无法判断时返回defaultExt
     */
    public static String getImgExtension(String filePath, String defaultExt) {
        if (TextUtils.isEmpty(filePath)) {
            return defaultExt;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        String mime = options.outMimeType;
        // A null mime means the header could not be decoded, e.g. for a missing file or non-image
        // data.
        if (mime == null || !mime.startsWith("image/")) {
            return defaultExt;
        }
        String ext = mime.substring("image/".length()).toLowerCase();
        // Maps the mime subtype to an extension: image/jpeg gives jpg and image/x-ms-bmp gives
        // bmp, while image/png passes through as png.
        switch (ext) {
            case "jpeg":
                return "jpg";
            case "x-ms-bmp":
                return "bmp";
            default:
                return ext;
        }
    }
}
