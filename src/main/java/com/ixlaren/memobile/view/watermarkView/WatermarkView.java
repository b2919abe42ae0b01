/*
 * Tiles a text watermark over the whole view as a grid of straight line paths, tilted by an angle
 * from 0 to 90 degrees. The grid is centred so the leftover margin is split evenly between the
 * edges. buildPathList computes the grid from the view size, text metrics, spacing and angle, and
 * onDraw only draws the text along each stored path. The paths are rebuilt in onSizeChanged and by
 * each setter through refresh, which does nothing until the view has a non-zero size, so the
 * setters can be called before layout.
 */
package com.ixlaren.memobile.view.watermarkView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个实现水印功能的View。会使用当前View的大小进行计算。
 *
 */

public class WatermarkView extends View {
    private final boolean debug = false;   // 调试开关
    /**
     * Filled by buildPathList and only read by onDraw, one path per watermark copy.
     */
    private final List<Path> pathList = new ArrayList<>();
    private float degree = 0.0f;       //水印的角度
    private float spaceX = 0.0f;       //水印间隔
    private float spaceY = 0.0f;       //水印间隔
    private String watermark;          //水印内容
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintDebug;

    public WatermarkView(Context context) {
        this(context, null);
    }

    public WatermarkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatermarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The font must exist at this asset path for the view to be constructed.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/STCAIYUN.TTF");
        paint.setColor(Color.parseColor("#d0cfcb"));
        // Default size is 50 px until setTextSize changes it.
        paint.setTextSize(50);
        paint.setTypeface(tf);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildPathList(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A negative vertical offset lifts the text by the font's bottom metric, so the lowest
        // glyph parts end on the path rather than below it.
        float interval = Math.abs(paint.getFontMetrics().bottom);
        for (Path path : pathList) {
            canvas.drawTextOnPath(watermark, path, 0, -interval, paint);
        }
    }

    private void buildPathList(int width, int height) {
        // For a null or blank watermark the path list is emptied, so nothing is drawn.
        if (watermark == null || watermark.trim().length() <= 0) {
            pathList.clear();
            return;
        }

        // 先算出一个水印的宽高
        float watermarkItemWidth;
        float watermarkItemHeight;
        {
            float baseWidth = paint.measureText(watermark);

            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseHeight = Math.abs(fm.top - fm.bottom);
            // Only 0 and 90 use the text height. Other angles project the text width alone: at 30°
            // a 200 px text gives width about 173 and height 100.
            if (degree == 0) {
                watermarkItemWidth = baseWidth;
                watermarkItemHeight = baseHeight;
            } else if (degree == 90) {
                watermarkItemWidth = baseHeight;
                watermarkItemHeight = baseWidth;
            } else {
                watermarkItemWidth = (float) (Math.cos(Math.toRadians(degree)) * baseWidth);
                watermarkItemHeight = (float) (Math.sin(Math.toRadians(degree)) * baseWidth);
            }
        }

        // 算出高度可摆放多少个水印
        int countY = calculationTotalExcludeFirst(height, watermarkItemHeight, watermarkItemHeight + spaceY);
        //算出宽度可摆放多少个水印
        int countX = calculationTotalExcludeFirst(width, watermarkItemWidth, watermarkItemWidth + spaceX);

        // 用总的 w/h 减去刚才计算出来的需要绘制内容的 w/h， 可以得到剩余未绘制的空白区， 再将留白均分到两端，使得整个View的留白均匀分布。
        float realWaterMarkHeight = watermarkItemHeight + (spaceY + watermarkItemHeight) * countY;
        float realWaterMarkWidth = watermarkItemWidth + (spaceX + watermarkItemWidth) * countX;
        float topOffset = (height - realWaterMarkHeight) / 2f;
        float leftOffset = (width - realWaterMarkWidth) / 2f;

        float endY = topOffset;
        float startX = leftOffset;

        pathList.clear();
        // 每条路径从(startX, startY)画到(endX, endY)
        for (int y = 0; y < countY + 1; y++) {
            // startY is the bottom of row y and endY is the top of that row, so tilted paths run
            // from lower left to upper right. At 0 degrees a path is flattened to a horizontal
            // line, and at 90 degrees to a vertical line read upward.
            float startY = topOffset + watermarkItemHeight + (spaceY + watermarkItemHeight) * y;
            if (degree == 0) {
                endY = startY;
            }
            for (int x = 0; x < countX + 1; x++) {
                float endX = leftOffset + watermarkItemWidth + (spaceX + watermarkItemWidth) * x;
                if (degree == 90) {
                    startX = endX;
                }
                Path path = new Path();
                path.moveTo(startX, startY);
                path.lineTo(endX, endY);
                pathList.add(path);
                // The next copy in the row starts one horizontal gap after this one ends.
                startX = endX + spaceX;
            }
            // The next row's top is this row's bottom plus the vertical gap.
            endY = startY + spaceY;
            startX = leftOffset;
        }
    }

    /**
     * Counts how many further steps of totalValue fit after an initial firstValue, adding while
     * the running end is still below realWidth, so the last step counted may overrun. For example,
     * 1000, 200 and 250 give ends 450, 700, 950 and 1200, so the count is 4.
     */
    private int calculationTotalExcludeFirst(float realWidth, float firstValue, float totalValue) {
        float lineX;
        int count;
        lineX = firstValue;
        count = 0;
        for (; lineX < realWidth; ) {
            lineX += totalValue;
            count++;
        }
        return count;
    }

    private void refresh() {
        int width = getWidth();
        int height = getHeight();

        // Before layout the size is 0, so nothing is built here and onSizeChanged builds the paths
        // later.
        if (width > 0 && height > 0) {
            buildPathList(width, height);
            invalidate();
        }
    }

    // 水印下一个的间隔
    public void setSpace(float spaceX, float spaceY) {
        this.spaceX = spaceX;
        this.spaceY = spaceY;
        refresh();
    }

    public void setTextAlpha(@IntRange(from = 0L, to = 255L) int alpha) {
        paint.setAlpha(alpha);
        refresh();
    }

    public void setTextSize(float pixes) {
        paint.setTextSize(pixes);
        refresh();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        refresh();
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
        refresh();
    }

    public void setWatermarkDegree(@FloatRange(from = 0.0, to = 90.0) float degree) {
        // The range is enforced at runtime as well as by the annotation; on a bad value the
        // previous angle is kept.
        if (degree < 0 || degree > 90) {
            throw new IllegalArgumentException("degree must >=0 and <= 90");
        }
        this.degree = degree;
        refresh();
    }
}
