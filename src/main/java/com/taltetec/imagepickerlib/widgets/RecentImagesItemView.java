/*
 * Row view for one recent image, made of an image and a pick icon. It supplies BaseItemView with
 * its layout id and its color setup. setPicked shows the icon and tints the image when picked, and
 * hides the icon and clears the tint otherwise.
 */
package com.taltetec.imagepickerlib.widgets;


import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.taltetec.imagepickerlib.R;

public class RecentImagesItemView extends BaseItemView {

    /**
     * Static, so the color is read from resources once and shared by all rows; 0 means not read
     * yet.
     */
    private static int pickColor;

    @BindView(R.id.iv_image)
    ImageView mIVImage;

    @BindView(R.id.iv_pick)
    ImageView mIVPick;

    public RecentImagesItemView(Context context) {
        super(context);
    }

    public RecentImagesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecentImagesItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_recent_images_item;
    }

    @Override
    protected void initColor() {
        if (pickColor == 0) {
            pickColor = getContext().getResources().getColor(R.color.pick_color);
        }
    }

    public ImageView getImageView() {
        return mIVImage;
    }

    /**
     * 更新选择状态：1.更换选择图标；2.制作蒙版
     */
    public void setPicked(boolean pick) {
        // Both branches set icon and tint explicitly, so a recycled row never keeps the previous
        // bean's state.
        mIVPick.setVisibility(pick ? View.VISIBLE : View.GONE);
        if (pick) {
            // SRC_OVER draws the pick color over the image as a mask.
            mIVImage.setColorFilter(pickColor, PorterDuff.Mode.SRC_OVER);
        } else {
            mIVImage.clearColorFilter();
        }
    }
}
