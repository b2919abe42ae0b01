/*
 * Gives every grid item the same left offset, so cells are spaced by a fixed gap.
 */
package com.ixlaren.memobile.activity.address.settings.group.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 群成员GridView item之间的间隙
 */
public class GroupMemberItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Raw pixels, since Rect offsets are pixels; zero until setLeftSpace is called.
     */
    int mLeftSpace;

    public void setLeftSpace(int leftSpace) {
        this.mLeftSpace = leftSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mLeftSpace;
    }
}
