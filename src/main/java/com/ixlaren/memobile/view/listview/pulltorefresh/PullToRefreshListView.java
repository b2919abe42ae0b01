/*
 * Gives PullToRefreshBase a ListView and the edge checks that decide when a pull may begin. The
 * start is ready when the first row is fully shown at the top, and the end when the last row is
 * fully shown at the bottom. An empty list is ready at both ends.
 */
package com.ixlaren.memobile.view.listview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with pull-to-refresh at both ends.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshListView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // android.R.id.list is the platform's standard list id.
        listView.setId(android.R.id.list);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /**
     * The view the list shows while it has no rows (put in this layout).
     */
    public void setEmptyView(View emptyView) {
        // Added only when it has no parent, at index 1, between the header and the list.
        // ListView.setEmptyView then toggles the visibility of the list and this view.
        if (emptyView.getParent() == null) {
            addView(emptyView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        getRefreshableView().setEmptyView(emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // With no rows there is nothing to scroll, so a pull can begin.
        if (list.getCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        // The first adapter row must be the first child, with its top at or below the list's top
        // padding.
        return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        if (list.getCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // The last adapter row must be visible, with its bottom at or above the list's bottom
        // padding.
        return list.getLastVisiblePosition() == list.getCount() - 1 && last != null
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
