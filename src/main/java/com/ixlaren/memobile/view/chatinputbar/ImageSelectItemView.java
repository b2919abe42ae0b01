/*
 * A grid item for image selection, showing an ImageSelectImageView with a selection-order badge,
 * both bound from view_image_select_item. setIndex puts a positive number on the badge and marks
 * it selected; zero or less clears it. getIndexSelected reads that state back.
 */
package com.ixlaren.memobile.view.chatinputbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseItemView;

/**
 * ImageSelectRecyclerView中的每个Item
 */

public class ImageSelectItemView extends BaseItemView {


    @BindView(R.id.tv_select_index)
    TextView mTVSelectIndex;

    @BindView(R.id.iv_image)
    ImageSelectImageView mIVImage;


    public ImageSelectItemView(Context context) {
        super(context);
    }

    public ImageSelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageSelectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_image_select_item;
    }


    public void setIndex(int index) {
        // Example: setIndex(3) shows "3" and selects the badge; setIndex(0) empties it and
        // deselects it.
        boolean nozero = index > 0;
        mTVSelectIndex.setSelected(nozero);
        mTVSelectIndex.setText(nozero ? String.valueOf(index) : "");
    }

    public boolean getIndexSelected() {
        return mTVSelectIndex.isSelected();
    }


    /**
     * The listener goes on the badge only, not on the image.
     */
    public void setIndexClickListener(View.OnClickListener listener) {
        mTVSelectIndex.setOnClickListener(listener);
    }

    public ImageSelectImageView getImageView() {
        return mIVImage;
    }
}
