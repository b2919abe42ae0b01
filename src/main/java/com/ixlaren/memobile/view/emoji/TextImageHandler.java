/*
 * Shared sizing for handlers that draw images. It sets a drawable's bounds to a target height of
 * 1.2 times the measured text height, optionally multiplied by subScale, and scales the width by
 * the same factor with rounding.
 */
package com.ixlaren.memobile.view.emoji;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Description 图片处理器
 */
abstract class TextImageHandler extends TextHandler {
    static void setImageBounds(Drawable drawable, float subScale, TextView tv) {
        int minimumHeight = drawable.getMinimumHeight();
        int minimumWidth = drawable.getMinimumWidth();
        float textSize = ExpressUtil.measureTextHeight(tv.getPaint()) * 1.2f;
        if (!(subScale <= 0)) {
            textSize *= subScale;
        }
        // Example: a text height of 40 gives 48, and with a subScale of 0.6 that becomes 28.8. A
        // 64 by 64 drawable then scales by 0.45 to 29 by 29.
        float scale = textSize / minimumHeight;
        minimumHeight = (int) (minimumHeight * scale + 0.5);
        minimumWidth = (int) (minimumWidth * scale + 0.5);

        drawable.setBounds(0, 0, minimumWidth, minimumHeight);
    }
}
