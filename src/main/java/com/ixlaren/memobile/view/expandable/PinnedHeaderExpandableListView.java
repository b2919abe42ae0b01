/*
 * Draws the header of the group whose rows are at the top of the list over the list's content, and
 * slides it up as the next group's header comes near. The list installs itself as its own scroll
 * listener. On each onScroll it works out which group is pinned, gets a new header view from the
 * adapter when that group changes, measures it to the list's inner width and sets a vertical
 * offset. dispatchDraw then paints that header over the children. A scroll listener set by callers
 * is kept aside and still receives every scroll callback.
 */
package com.ixlaren.memobile.view.expandable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list that keeps the header of the group at the top pinned while its children
 * scroll under it; the next group's header pushes it up.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private View mHeaderView;
    private int mHeaderGroup = -1;
    private int mHeaderOffset;
    private OnScrollListener mOuterScrollListener;

    public PinnedHeaderExpandableListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super is called here because setOnScrollListener below only stores the caller's listener
        // and never passes it to the list.
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOuterScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOuterScrollListener != null) {
            mOuterScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeader(firstVisibleItem);
        if (mOuterScrollListener != null) {
            mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void updateHeader(int firstVisibleItem) {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        // Turns the first visible flat position into a packed position; a child row and its
        // group's own header both give that group.
        long packed = getExpandableListPosition(firstVisibleItem);
        int group = getPackedPositionGroup(packed);
        // No adapter, a position outside the groups, or a collapsed group means nothing is pinned,
        // and the old header is cleared.
        if (adapter == null || group < 0 || group >= adapter.getGroupCount() || !isGroupExpanded(group)) {
            mHeaderGroup = -1;
            mHeaderView = null;
            invalidate();
            return;
        }
        if (group != mHeaderGroup || mHeaderView == null) {
            // The previous header view is passed back to the adapter for reuse.
            mHeaderView = adapter.getGroupView(group, true, mHeaderView, this);
            mHeaderGroup = group;
            measureHeader();
        }
        // The next group's header pushes the pinned one up when it reaches it.
        mHeaderOffset = 0;
        int nextGroupFlat = getFlatListPosition(getPackedPositionForGroup(group + 1));
        // This is the index of the next group's header among the visible children; outside 0 to
        // the child count it is not on screen, and the offset stays 0.
        int nextIndex = nextGroupFlat - getFirstVisiblePosition();
        if (group + 1 < adapter.getGroupCount() && nextIndex >= 0 && nextIndex < getChildCount()) {
            View next = getChildAt(nextIndex);
            int headerHeight = mHeaderView.getMeasuredHeight();
            if (next.getTop() < headerHeight) {
                // Example: a header 60 px tall with the next header's top at 20 px gives -40, so
                // the pinned header is drawn 40 px higher.
                mHeaderOffset = next.getTop() - headerHeight;
            }
        }
        invalidate();
    }

    private void measureHeader() {
        if (mHeaderView == null) {
            return;
        }
        // Measured at the list's width less its padding, with no height limit, then laid out at
        // the origin so draw can be called on it without adding it as a child.
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeaderView.measure(widthSpec, heightSpec);
        mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Measures again after a size change so the header matches the new width.
        measureHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderView != null && mHeaderGroup >= 0) {
            int save = canvas.save();
            // Shifted right by the left padding and up by the push offset, which is zero or
            // negative.
            canvas.translate(getPaddingLeft(), mHeaderOffset);
            mHeaderView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    /**
     * The group whose header is pinned now, -1 when none.
     */
    public int getPinnedGroup() {
        return mHeaderGroup;
    }
}
