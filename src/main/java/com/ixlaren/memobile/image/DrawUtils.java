/*
 * Builds avatar bitmaps on an Android Canvas. drawUserName renders up to two trailing characters
 * of a name in white on a square of a given background colour. drawGroupIcons scales up to four
 * member bitmaps into rectangles computed by initRect over a fixed background fill. Either method
 * can pass its result through CropCircleTransformation.
 */
package com.ixlaren.memobile.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.persistencelayer.image.transform.CropCircleTransformation;

import java.util.ArrayList;
import java.util.List;

public class DrawUtils {

    /**
     * Four bytes per pixel with an alpha channel; every bitmap this class creates uses it.
     */
    private static final Bitmap.Config BP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * 群头像背景色
     */
    private final static int GROUP_BG_COLOR = Color.parseColor("#30000000");
    /**
     * Built once per instance, from MMClient's application context.
     */
    private CropCircleTransformation circleTrans = new CropCircleTransformation(MMClient.get().app());

    private DrawUtils() {
    }

    /**
     * Not cached: each call creates a new instance and a new transformation.
     */
    public static DrawUtils get() {
        return new DrawUtils();
    }

    /**
     * 画字
     *
     * @param userName 用户名
     * @param hiSize   图标宽高
     * @param textSize 字体大小
     */
    public Bitmap drawUserName(String userName, int hiSize, int textSize, int bgColor, boolean circle) {
        // The space is later removed by the regex, so a missing name yields a plain background
        // with no text.
        if (TextUtils.isEmpty(userName)) {
            userName = " ";
        }
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmap = Bitmap.createBitmap(hiSize, hiSize, BP_CONFIG);
        Canvas mCanvas = new Canvas(bitmap);
        mCanvas.drawColor(bgColor);

        String nick = userName;
        // 去除所有非中文、英文、数字的字符
        nick = nick.replaceAll("[^0-9A-Za-z\u4e00-\u9fa5]+", "");
        // Keeps the last two characters: "Zhang San" becomes "ZhangSan" after filtering, then
        // "an".
        if (nick.length() >= 2) {
            nick = nick.substring(nick.length() - 2);
        }
        int color = Color.WHITE;

        mPaint.setColor(color);
        mPaint.setTextSize(textSize);
        mPaint.setStrokeWidth(10);

        float clockWidth;
        float clockHeight;
        float[] floats = measureText(mPaint, nick);
        clockWidth = floats[0];
        clockHeight = floats[1];

        // Because ascent is negative, the sum in measureText is usually negative, and centerTop
        // becomes the baseline. For example, with hiSize 100, width 40, ascent -37 and descent 10,
        // the text starts at x 30 with its baseline at y 63.5.
        float centerX = (float) ((hiSize - clockWidth) / 2.0);
        float centerTop = (float) ((hiSize - clockHeight) / 2.0);
        mCanvas.drawText(nick.toCharArray(), 0, nick.length(), centerX, centerTop, mPaint);

        // The cropped result replaces the square bitmap at the same hiSize.
        if (circle) {
            return circleTrans.transform(bitmap, hiSize, hiSize);
        }
        return bitmap;
    }

    public Bitmap cropCircle(Bitmap bitmap, int hiWidth, int hiHeight) {
        return circleTrans.transform(bitmap, hiWidth, hiHeight);
    }

    /**
     * The second element is ascent plus descent, not the full line height; drawUserName relies on
     * that value to place the baseline.
     */
    private float[] measureText(Paint paint, String text) {
        float width = paint.measureText(text);
        float height = paint.ascent() + paint.descent();
        return new float[]{width, height};
    }

    /**
     * Same as the six-argument form without the circle crop.
     */
    public Bitmap drawGroupIcons(@NonNull List<Bitmap> bitmapList, int hiSize, int width, int spacing, int margins) {
        return drawGroupIcons(bitmapList, hiSize, width, spacing, margins, false);
    }

    /**
     * 合并头像
     *
     * @param bitmapList 参与合并的头像列表
     * @param hiSize     合并后头像的高度
     * @param width      合并后头像的宽度
     * @param spacing    间隔
     * @param margins    间隔
     */
    public Bitmap drawGroupIcons(@NonNull List<Bitmap> bitmapList, int hiSize, int width, int spacing, int margins, boolean
            circle) {
        Canvas canvas = new Canvas();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmap = Bitmap.createBitmap(width, hiSize, BP_CONFIG);
        canvas.setBitmap(bitmap);
        canvas.drawColor(GROUP_BG_COLOR);
        List<Rect> rects = initRect(bitmapList.size(), hiSize, width, spacing, margins);
        // Loops over rects, not bitmaps: initRect yields at most four rectangles, so extra bitmaps
        // are ignored and an empty list leaves only the background. A null source rect scales each
        // whole bitmap into its target.
        for (int i = 0; i < rects.size(); i++) {
            canvas.drawBitmap(bitmapList.get(i), null, rects.get(i), paint);
        }
        if (circle) {
            bitmap = circleTrans.transform(bitmap, width, hiSize);
        }
        return bitmap;
    }

    /**
     * Returns one rectangle per drawn bitmap for groupSize 1, 2, 3 or 4 and above; zero or a
     * negative size gives an empty list. Each case compares half the width with the available
     * height and uses the smaller as the square side.
     */
    private List<Rect> initRect(int groupSize, int hiSize, int width, int spacing, int margins) {
        List<Rect> rects = new ArrayList<>();
        if (groupSize == 1) {
            Rect rect = null;
            // One bitmap fills a centred square with the shorter side: width 120 and hiSize 100
            // give (10, 0, 110, 100).
            int i = width > hiSize ? hiSize : width;
            int left = (width - i) / 2;
            int top = (hiSize - i) / 2;
            rect = new Rect(left, top, left + i, top + i);
            rects.add(rect);
        } else if (groupSize == 2) {
            int wWidth = width / 2;
            int wHeight = hiSize;
            Rect rect = null;
            // Two side by side: when half the width exceeds the height, squares of side hiSize
            // meet at the centre line; otherwise they are half-width squares centred vertically.
            // With width 100 and hiSize 100, localTop is 25, giving (0, 25, 50 - margins, 75) and
            // (50 + spacing, 25, 100, 75).
            if (wWidth > wHeight) {
                rect = new Rect(wWidth - wHeight, 0, wWidth - margins, wHeight);
                rects.add(rect);
                rect = new Rect(wWidth + spacing, 0, wWidth + wHeight, wHeight);
                rects.add(rect);
            } else {
                int localTop = (wHeight - wWidth) / 2;
                rect = new Rect(0, localTop, wWidth - margins, localTop + wWidth);
                rects.add(rect);
                rect = new Rect(wWidth + spacing, localTop, wWidth + wWidth, localTop + wWidth);
                rects.add(rect);
            }
        } else if (groupSize == 3) {
            int wWidth = width / 2;
            int wHeight = hiSize / 2;
            Rect rect = null;
            // Three: one centred square on the top half and two below. With width = hiSize = 100
            // and margins = spacing = 2, the rectangles are (25, 0, 75, 48), (0, 52, 48, 100) and
            // (52, 52, 100, 100).
            if (wWidth > wHeight) {
                int localleft = (width - wHeight) / 2;
                rect = new Rect(localleft, 0, localleft + wHeight, wHeight - margins);
                rects.add(rect);
            } else {
                int localleft = (width - wWidth) / 2;
                rect = new Rect(localleft, wHeight - wWidth, localleft + wWidth, wHeight - margins);
                rects.add(rect);
            }

            if (wWidth > wHeight) {
                rect = new Rect(wWidth - wHeight, wHeight + spacing, wWidth - margins, wHeight + wHeight);
                rects.add(rect);

                rect = new Rect(wWidth + spacing, wHeight + spacing, wWidth + wHeight, wHeight + wHeight);
                rects.add(rect);
            } else {
                rect = new Rect(0, wHeight + spacing, wWidth - margins, wHeight + wWidth);
                rects.add(rect);
                rect = new Rect(wWidth + spacing, wHeight + spacing, wWidth * 2, wHeight + wWidth);
                rects.add(rect);
            }
        } else if (groupSize >= 4) {
            int wWidth = width / 2;
            int wHeight = hiSize / 2;
            Rect rect = null;
            // Four in a two-by-two grid. With width = hiSize = 100 and margins = spacing = 2, the
            // else branch gives (0, 0, 48, 48), (52, 0, 100, 48), (0, 52, 48, 100) and (52, 52,
            // 100, 100).
            if (wWidth > wHeight) {
                rect = new Rect(wWidth - wHeight, 0, wWidth - margins, wHeight - spacing);
                rects.add(rect);
                rect = new Rect(wWidth + spacing, 0, wWidth + wHeight, wHeight - spacing);
                rects.add(rect);

                rect = new Rect(wWidth - wHeight, wHeight + margins, wWidth - margins, wHeight * 2);
                rects.add(rect);
                rect = new Rect(wWidth + spacing, wHeight + margins, wWidth + wHeight, wHeight * 2);
                rects.add(rect);
            } else {
                rect = new Rect(0, wHeight - wWidth, wWidth - margins, wHeight - spacing);
                rects.add(rect);
                rect = new Rect(wWidth + spacing, wHeight - wWidth, wWidth * 2, wHeight - spacing);
                rects.add(rect);

                rect = new Rect(0, wHeight + margins, wWidth - margins, wHeight + wWidth);
                rects.add(rect);
                rect = new Rect(wWidth + spacing, wHeight + margins, wWidth * 2, wHeight + wWidth);
                rects.add(rect);
            }
        }
        return rects;
    }

}
