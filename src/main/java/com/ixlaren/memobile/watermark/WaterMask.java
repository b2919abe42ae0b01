/*
 * Draws white text with a black shadow onto a photo and saves the result back to the given path as
 * JPEG through ImageWaterMarkUtil.saveBitmap. Both entry points first get a mutable bitmap, size
 * the text from the image width, place each line by its baseline and return the drawn bitmap. draw
 * places a block of lines at one of five positions; drawLocBitmap stacks a large time over the
 * smaller non-null lines in the bottom-left corner.
 */
package com.ixlaren.memobile.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * 在照片上画水印并写回原文件：文字水印按位置（ImageWaterMarkCameraManager.Location）画，
 * 位置水印在左下角画时间、日期、地点与拍摄人
 */
public class WaterMask {

    /**
     * 文字水印参数：txt 逐行，location 为 Location 常量，itemCount 为一行能容纳的字数（决定字号）
     */
    public static class WaterMaskParam {
        public List<String> txt = new ArrayList<>();
        public int location = ImageWaterMarkCameraManager.Location.right_bottom;
        public int itemCount = 15;
    }

    /**
     * 画文字水印，返回画好的图片（同时写回 path）
     */
    public static Bitmap draw(Context context, Bitmap bitmap, String path, WaterMaskParam param) {
        if (bitmap == null || param == null) return bitmap;
        Bitmap target = mutable(bitmap);
        Canvas canvas = new Canvas(target);
        int width = target.getWidth();
        int height = target.getHeight();
        // Text size is the width divided by itemCount, at least 8 px, and an itemCount of 0 or
        // less counts as 1. E.g. width 1080 and itemCount 15 give 72 px text, a 36 px margin and a
        // 93.6 px line height.
        float textSize = Math.max(8f, (float) width / Math.max(1, param.itemCount));
        Paint paint = textPaint(textSize);
        float margin = textSize / 2;
        float lineHeight = textSize * 1.3f;
        float blockHeight = lineHeight * param.txt.size();
        for (int i = 0; i < param.txt.size(); i++) {
            String line = param.txt.get(i);
            float lineWidth = paint.measureText(line);
            float x;
            float y;
            if (param.location == ImageWaterMarkCameraManager.Location.left_top) {
                x = margin;
                y = margin + lineHeight * (i + 1);
            } else if (param.location == ImageWaterMarkCameraManager.Location.right_top) {
                x = width - lineWidth - margin;
                y = margin + lineHeight * (i + 1);
            } else if (param.location == ImageWaterMarkCameraManager.Location.center) {
                x = (width - lineWidth) / 2;
                y = (height - blockHeight) / 2 + lineHeight * (i + 1);
            } else if (param.location == ImageWaterMarkCameraManager.Location.left_bottom) {
                x = margin;
                y = height - margin - blockHeight + lineHeight * (i + 1);
            } else {
                x = width - lineWidth - margin;
                y = height - margin - blockHeight + lineHeight * (i + 1);
            }
            canvas.drawText(line, x, y, paint);
        }
        // The save result is not checked; the drawn bitmap is returned either way.
        ImageWaterMarkUtil.saveBitmap(target, path);
        return target;
    }

    /**
     * 画位置水印（时间大字，其下日期、地点、拍摄人），返回画好的图片（同时写回 path）
     */
    public static Bitmap drawLocBitmap(Context context, Bitmap bitmap, LocInfo locInfo, String path) {
        if (bitmap == null || locInfo == null) return bitmap;
        Bitmap target = mutable(bitmap);
        Canvas canvas = new Canvas(target);
        int width = target.getWidth();
        int height = target.getHeight();
        // Small text is a twentieth of the width, at least 8 px, and the time is twice that; e.g.
        // 1080 px gives 54 px and 108 px.
        float textSize = Math.max(8f, width / 20f);
        float margin = textSize;
        List<String> lines = new ArrayList<>();
        if (locInfo.getDate() != null) lines.add(locInfo.getDate());
        if (locInfo.getLocStr() != null) lines.add(locInfo.getLocStr());
        if (locInfo.getUserName() != null) lines.add(locInfo.getUserName());
        Paint small = textPaint(textSize);
        Paint big = textPaint(textSize * 2);
        // Starts one margin plus the height of all small lines above the bottom, so the loop's
        // first step lands on the first small line's baseline and the last line ends one margin
        // above the bottom.
        float y = height - margin - textSize * 1.3f * lines.size();
        if (locInfo.getTime() != null) {
            // The time's baseline sits 0.3 of the small size above that start, over the small
            // lines; with no small lines it falls near the bottom margin.
            canvas.drawText(locInfo.getTime(), margin, y - textSize * 0.3f, big);
        }
        for (String line : lines) {
            y += textSize * 1.3f;
            canvas.drawText(line, margin, y, small);
        }
        ImageWaterMarkUtil.saveBitmap(target, path);
        return target;
    }

    private static Bitmap mutable(Bitmap bitmap) {
        // Drawing needs a mutable bitmap: an immutable input is copied and left untouched, while a
        // mutable one is drawn on in place.
        return bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    private static Paint textPaint(float textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        return paint;
    }
}
