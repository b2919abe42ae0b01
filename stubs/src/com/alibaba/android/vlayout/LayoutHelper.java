// Stand-in for com.alibaba.android.vlayout.LayoutHelper (vlayout, not on Maven Central).
package com.alibaba.android.vlayout;

/**
 * Lays out one range of a VirtualLayoutManager's items.
 */
public abstract class LayoutHelper {

    private int mStart = 0;

    private int mEnd = -1;

    private int mItemCount;

    /**
     * The adapter positions (inclusive) this helper lays out.
     */
    public void setRange(int start, int end) {
        mStart = start;
        mEnd = end;
    }

    public boolean isInRange(int position) {
        return position >= mStart && position <= mEnd;
    }

    public int getRangeStart() {
        return mStart;
    }

    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    public int getItemCount() {
        return mItemCount;
    }

    /**
     * How many columns this helper lays its items out in.
     */
    public abstract int getSpanCount();

    /**
     * How many of those columns the item at an adapter position takes.
     */
    public abstract int getSpanSize(int position);
}
