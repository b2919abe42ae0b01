/*
 * RecyclerView that swaps in a separate empty view whenever its adapter is missing or has no
 * items. It registers one observer on whichever adapter is set. That observer, setEmptyView and
 * setAdapter all recompute visibility through updateEmptyState. While the list is empty, the list
 * itself takes the visibility given to setEmptyView, which is GONE unless another value is passed.
 */
package com.taltetec.imagepickerlib.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EmptyRecyclerView extends RecyclerView {

    @Retention(RetentionPolicy.SOURCE)
    @interface EmptyMarker {
    }

    private View emptyView;
    /**
     * Visibility applied to the list while empty; changed only by setEmptyView's optional
     * argument.
     */
    private int emptyVisibility = View.GONE;

    /**
     * Only full changes, insertions and removals recompute the empty state; other notifications
     * leave it as it is.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void updateEmptyState() {
        // With no empty view set, visibility is left alone.
        if (emptyView != null) {
            Adapter adapter = getAdapter();
            // Example: an adapter with 0 items shows the empty view and gives the list
            // emptyVisibility; 3 items hide the empty view and show the list.
            boolean emptyViewVisible = (adapter == null || adapter.getItemCount() == 0);
            emptyView.setVisibility(emptyViewVisible ? View.VISIBLE : View.GONE);
            setVisibility(emptyViewVisible ? emptyVisibility : View.VISIBLE);
        }
    }

    public void setEmptyView(View view, @EmptyMarker int... visibilities) {
        // The varargs make the visibility optional; more than one value is rejected.
        if (visibilities.length > 1) {
            throw new IllegalArgumentException("显示状态参数只能设置1个");
        }
        if (visibilities.length == 1) {
            emptyVisibility = visibilities[0];
        }
        emptyView = view;
        updateEmptyState();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering from the old adapter keeps a replaced adapter from changing this view's
        // empty state.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        // Called after super.setAdapter so getAdapter returns the new adapter.
        updateEmptyState();
    }
}
