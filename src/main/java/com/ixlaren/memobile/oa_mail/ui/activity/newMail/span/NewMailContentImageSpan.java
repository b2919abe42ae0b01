package com.ixlaren.memobile.oa_mail.ui.activity.newMail.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

/**
 * 邮件正文中的图片，图片左右两侧各留出间距
 */
public class NewMailContentImageSpan extends ImageSpan {

    /**
     * Stays 0 until setImageSpacing is called, in which case the span measures and draws like a
     * plain ImageSpan.
     */
    private int mImageSpacing;

    public NewMailContentImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    /**
     * 设置图片两侧的间距（像素）
     */
    public void setImageSpacing(int imageSpacing) {
        mImageSpacing = imageSpacing;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reserves the spacing on both sides. Example: an image 100px wide with spacing 8 reserves
        // 116px.
        return super.getSize(paint, text, start, end, fm) + mImageSpacing * 2;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        // Shifting x by one spacing puts the image 8px in from the left of the 116px slot, which
        // leaves an equal 8px gap on its right.
        super.draw(canvas, text, start, end, x + mImageSpacing, top, y, bottom, paint);
    }
}
