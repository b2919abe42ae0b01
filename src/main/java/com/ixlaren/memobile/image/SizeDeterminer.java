package com.ixlaren.memobile.image;

import android.view.View;
import android.view.ViewGroup;

/**
 * The size a view will have: its laid-out size when it has one, otherwise the size its layout
 * params ask for (0 when they ask for none, e.g. wrap_content).
 */
public class SizeDeterminer {

    private final View mView;

    public SizeDeterminer(View view) {
        this.mView = view;
    }

    public int getViewWidthOrParam() {
        if (mView.getWidth() > 0) {
            return mView.getWidth() - mView.getPaddingLeft() - mView.getPaddingRight();
        }
        ViewGroup.LayoutParams lp = mView.getLayoutParams();
        return lp != null && lp.width > 0 ? lp.width - mView.getPaddingLeft() - mView.getPaddingRight() : 0;
    }

    public int getViewHeightOrParam() {
        if (mView.getHeight() > 0) {
            return mView.getHeight() - mView.getPaddingTop() - mView.getPaddingBottom();
        }
        ViewGroup.LayoutParams lp = mView.getLayoutParams();
        return lp != null && lp.height > 0 ? lp.height - mView.getPaddingTop() - mView.getPaddingBottom() : 0;
    }
}
