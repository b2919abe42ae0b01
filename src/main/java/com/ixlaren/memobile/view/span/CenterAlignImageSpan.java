/*
 * Places the drawable so its middle sits on the middle of the text, halfway between ascent and
 * descent, and widens the line's font metrics so a taller image still fits inside the line.
 */
package com.ixlaren.memobile.view.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span centred on the line's text instead of sitting on its baseline (emoji in chat
 * text).
 */
public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenterAlignImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        int height = d.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // Ascent is negative, so the middle lies above the baseline: ascent -30 and descent 8
            // give -11; a 40 px image then sets ascent min(-30, -31) = -31 and descent max(8, 9) =
            // 9.
            int textCenter = (pfm.descent + pfm.ascent) / 2;
            fm.ascent = Math.min(pfm.ascent, textCenter - height / 2);
            fm.descent = Math.max(pfm.descent, textCenter + height / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The advance width is the drawable's right bound.
        return d.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Here y is the baseline: with baseline 100, a text middle of -11 and a 40 px image,
        // transY = 100 - 11 - 20 = 69, so the image spans 69..109 around 89.
        int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
