/*
 * ImageView that derives its width from its measured height and its drawable's aspect ratio, so in
 * a fixed-height row the picture keeps its shape.
 */
package com.taltetec.imagepickerlib.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RecentImagesItemImageView extends AppCompatImageView {
    public RecentImagesItemImageView(Context context) {
        super(context);
    }

    public RecentImagesItemImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecentImagesItemImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 按图片宽高比和测量高度计算宽度
        if (getDrawable() != null) {
            int w = getDrawable().getMinimumWidth();
            int h = getDrawable().getMinimumHeight();

            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Example: a 400 by 300 drawable measured at height 150 gives rate 0.5, and the +0.5
            // below rounds 200.0 to width 200.
            float rate = height*1.0f/h;

            int width = (int)(w * rate + 0.5);
            // EXACTLY forces this width whatever the parent offered; with no drawable, the
            // parent's width spec is kept.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
