// Stand-in for com.alibaba.android.vlayout.layout.GridLayoutHelper (vlayout, not on Maven Central).
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/**
 * Lays its range out as a grid of spanCount columns; a SpanSizeLookup lets an item take several
 * columns.
 */
public class GridLayoutHelper extends LayoutHelper {

    private final int mSpanCount;

    private boolean mAutoExpand = true;

    private SpanSizeLookup mSpanSizeLookup;

    public GridLayoutHelper(int spanCount) {
        mSpanCount = spanCount;
    }

    /**
     * With auto expand, the items of a last, incomplete row share its width.
     */
    public void setAutoExpand(boolean autoExpand) {
        mAutoExpand = autoExpand;
    }

    public boolean isAutoExpand() {
        return mAutoExpand;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    @Override
    public int getSpanCount() {
        return mSpanCount;
    }

    @Override
    public int getSpanSize(int position) {
        return mSpanSizeLookup == null ? 1 : Math.min(mSpanSizeLookup.getSpanSize(position), mSpanCount);
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
