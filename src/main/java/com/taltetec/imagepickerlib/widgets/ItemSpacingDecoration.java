package com.taltetec.imagepickerlib.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing around the items of a list: edgeSpacing on the two sides across the orientation, and
 * spacing between neighbours along it (also before the first and after the last item when asked).
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    private final Orientation orientation;
    private final int edgeSpacing;
    private final int spacing;
    private final boolean includeStart;
    private final boolean includeEnd;

    public ItemSpacingDecoration(Orientation orientation, int edgeSpacing, int spacing,
                                 boolean includeStart, boolean includeEnd) {
        this.orientation = orientation;
        this.edgeSpacing = edgeSpacing;
        this.spacing = spacing;
        this.includeStart = includeStart;
        this.includeEnd = includeEnd;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int before = position == 0 ? (includeStart ? spacing : 0) : spacing;
        int after = position == count - 1 && includeEnd ? spacing : 0;
        if (orientation == Orientation.VERTICAL) {
            outRect.set(edgeSpacing, before, edgeSpacing, after);
        } else {
            outRect.set(before, edgeSpacing, after, edgeSpacing);
        }
    }
}
