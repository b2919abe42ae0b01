package com.ixlaren.memobile.view.window;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.ListPopupWindow;
import android.widget.ListView;

/**
 * A list popup whose list divider can be set (the platform popup keeps its list private until it
 * shows): the divider and its height are put on the list each time the popup opens.
 */
public class ListPopupWindowCompat extends ListPopupWindow {

    private Drawable mDivider;
    private int mDividerHeight = -1;

    public ListPopupWindowCompat(Context context) {
        super(context);
    }

    public void setDivider(Drawable divider) {
        mDivider = divider;
        applyDivider();
    }

    /**
     * In pixels.
     */
    public void setDividerHight(int height) {
        mDividerHeight = height;
        applyDivider();
    }

    private void applyDivider() {
        ListView list = getListView();
        if (list == null) {
            return;
        }
        if (mDivider != null) {
            list.setDivider(mDivider);
        }
        if (mDividerHeight >= 0) {
            list.setDividerHeight(mDividerHeight);
        }
    }

    @Override
    public void show() {
        super.show();
        applyDivider();
    }
}
