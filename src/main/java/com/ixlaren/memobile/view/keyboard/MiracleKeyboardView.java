/*
 * Paints over the standard KeyboardView rendering for two kinds of key, picked by their first
 * code. Keys with code -3 get a filled rounded rectangle in the theme_deepest_blue colour and
 * their label in white. The space key (32) loses its own label and shows the app icon followed by
 * the app name joined to the security keyboard text.
 */
package com.ixlaren.memobile.view.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.app.AppInfo;

import java.util.List;

public class MiracleKeyboardView extends KeyboardView {

    public MiracleKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onDraw(Canvas canvas) {
        // Runs first so the shapes and text below land on top of the default key art.
        super.onDraw(canvas);
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            // -3 is the value of Keyboard.KEYCODE_CANCEL.
            if (key.codes[0] == -3) {
                Drawable dr = getContext().getResources().getDrawable(R.drawable.theme_deepest_blue);
                // The ColorDrawable cast below needs this resource to be a plain colour. Example:
                // a key at x 0, y 100, width 200, height 80 and gap 5 gets bounds left 10, top
                // 170, right 210 and bottom 250.
                dr.setBounds(key.x + key.gap * 2, key.y + key.height - key.gap * 2, key.x + key.width + key.gap * 2, key.y + key.height * 2 - key.gap * 2);

                Paint bgPaint = new Paint();
                bgPaint.setColor(((ColorDrawable) dr).getColor());

                canvas.drawRoundRect(new RectF(dr.getBounds()), 10, 10, bgPaint);

                if (key.label != null) {
                    Paint paint = new Paint();
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(40);
                    paint.setColor(getContext().getResources().getColor(android.R.color.white));
                    Rect rect = new Rect(key.x + key.gap, key.y + key.height - key.gap * 2, key.x + key.width + key.gap, key.y + key.height * 2 - key.gap * 2);

                    Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                    // Centres the text vertically in rect, since the font metrics top is negative
                    // and bottom is positive. With rect top 170, bottom 250, metrics top -42 and
                    // bottom 11, the baseline is (420 - 11 + 42) / 2 = 225.
                    int baseline = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(key.label.toString(), rect.centerX() + key.gap, baseline, paint);
                }
            }

            if (key.codes[0] == 32) {
                // With the label cleared, later base-class draws put no text on this key, leaving
                // only the icon and label drawn here.
                key.label = "";
                String label = AppInfo.getAppName(CoreApplication.getAppContext()) + "安全键盘";

                Paint paint = new Paint();
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(40);
                Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
                paint.setTypeface(font);
                paint.setColor(getContext().getResources().getColor(android.R.color.black));
                Rect rect = new Rect(key.x + key.gap, key.y + key.height - key.gap * 2, key.x + key.width + key.gap, key.y + key.height * 2 - key.gap * 2);

                Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                int baseline = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
                int startX = rect.centerX();
                Drawable dr = getContext().getResources().getDrawable(R.drawable.theme_app_icon);
                int drY = ((rect.top + rect.bottom) / 2) - DensityUtil.dip2pxInt(getContext(), 10);
                int labelWidth = (int) paint.measureText(label);
                // The icon starts where the centred label would begin, and the label is shifted
                // right by the same width plus the gap. With centerX 500, label width 300 and
                // dip2pxInt(20) = 40, the icon spans x 350 to 390. The text is centred at 540 plus
                // gap, so it starts at 390 plus gap.
                dr.setBounds(startX - (labelWidth / 2), drY, startX - labelWidth / 2 + DensityUtil.dip2pxInt(getContext(), 20), DensityUtil.dip2pxInt(getContext(), 20) + drY);
                dr.draw(canvas);

                canvas.drawText(label, DensityUtil.dip2pxInt(getContext(), 20) + startX + key.gap, baseline, paint);
            }
        }
    }

}
