/*
 * Builds in code a square FrameLayout cell: a thumbnail ImageView filling the cell, with a small
 * ImageView mark pinned to the top-end corner. setChecked shows one of two drawable resources on
 * the mark, and setSelectorImageId supplies those two resources. The checked flag is kept
 * separately, so either method can be called first.
 */
package com.ixlaren.memobile.filepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One square cell of the photo table: the thumbnail and, in its corner, a mark that shows
 * whether the photo is selected.
 */
public class PhotoGridItem extends FrameLayout {

    private final ImageView mImageView;
    private final ImageView mSelect;
    private int checkedRes;
    private int uncheckedRes;
    private boolean checked;

    public PhotoGridItem(Context context) {
        this(context, null);
    }

    public PhotoGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSelect = new ImageView(context);
        // 24dp in pixels: at density 2.0 this is 48, at 1.5 it is 36. The cast drops any fraction.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(mSelect, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    /**
     * Passing the width spec as the height spec makes the height follow the width, so a 120px-wide
     * grid column yields a 120×120 cell.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // square: as high as wide
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * Re-applies the current checked state so the mark updates even when the resources arrive
     * after setChecked was called.
     */
    public void setSelectorImageId(int checkedRes, int uncheckedRes) {
        this.checkedRes = checkedRes;
        this.uncheckedRes = uncheckedRes;
        setChecked(checked);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        int res = checked ? checkedRes : uncheckedRes;
        // While the resource for the current state is 0 (not yet supplied), the mark keeps
        // whatever image it already had.
        if (res != 0) {
            mSelect.setImageResource(res);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public ImageView getmImageView() {
        return mImageView;
    }

    public ImageView getmSelect() {
        return mSelect;
    }
}
