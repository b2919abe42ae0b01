/*
 * Sizes an image to the height given by its parent and derives the width from the image's aspect
 * ratio. onMeasure takes width and height from setImageWH, or from the drawable's minimum size
 * when those two are not both positive. It then scales the width to the height spec and caps it at
 * setMaxWidth or raises it to the suggested minimum. FIT_XY is used when the width follows the
 * ratio exactly, and CENTER_CROP when it was capped or raised.
 */
package com.ixlaren.memobile.view.chatinputbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 图片选择的ImageView
 */

public class ImageSelectImageView extends AppCompatImageView {

    private int mImageWidth;
    private int mImageHeight;
    private int mMaxWidth;

    public ImageSelectImageView(Context context) {
        this(context, null);
    }

    public ImageSelectImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageSelectImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Both values must be positive; a zero in either falls back to the drawable's size.
        boolean hadSetWH = mImageWidth > 0 && mImageHeight > 0;
        int width, height;
        // With no drawable and no set size, measuring is left entirely to the base class.
        if (drawable != null || hadSetWH) {

            //获取image的宽高（优先使用设置的宽高）
            if (hadSetWH) {
                width = mImageWidth;
                height = mImageHeight;
            } else {
                width = drawable.getMinimumWidth();
                height = drawable.getMinimumHeight();
            }

            //获取固定高度
            int size = MeasureSpec.getSize(heightMeasureSpec);
            //获得固定高度就能计算好宽高比
            float ratio = size * 1.0f / height;
            //根据宽高比得到目标宽度
            width = (int) (width * ratio + 0.5);

            // Example: height spec 200 and a 400x300 image give ratio 0.667 and width 267; with
            // max width 250 the width spec becomes exactly 250 and the image stays CENTER_CROP.
            ScaleType scaleType = ScaleType.CENTER_CROP;

            //设置了最大宽
            if (mMaxWidth > 0 && width > mMaxWidth) {
                //那么就裁剪展示
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.EXACTLY);
            } else {
                //否则测量宽则为目标宽（合法的）
                int minimumWidth = getSuggestedMinimumWidth();
                // A width under the suggested minimum is raised to it, and the image is cropped to
                // fill.
                if (minimumWidth > 0 && width < minimumWidth) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(minimumWidth, MeasureSpec.EXACTLY);
                } else {
                    // The width follows the ratio, so stretching to fit does not distort the
                    // image.
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                    //即不裁剪（宽高比符合期望的比例）
                    scaleType = ScaleType.FIT_XY;
                }
            }
            //设置合适的ScaleType
            setScaleType(scaleType);
        }
        // The height spec is passed on unchanged; only the width spec may have been replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //设置最大宽
    @Override
    public void setMaxWidth(int maxWidth) {
        // Keeps its own copy because onMeasure reads mMaxWidth.
        super.setMaxWidth(maxWidth);
        mMaxWidth = maxWidth;
    }

    /**
     * Takes precedence over the drawable's size when both values are positive; layout is not
     * requested here, so it applies on the next measure.
     */
    public void setImageWH(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
    }
}
