/*
 * Switches between this list and a separate empty view. An adapter observer repeats the emptiness
 * check after full changes, inserts and removals. setAdapter moves that observer from the old
 * adapter to the new one, and setEmptyView supplies the view along with the number of items that
 * do not count as data. Until an empty view is set, the check does nothing.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ixlaren.memobile.view.specialrecyclerview.SpecialRecyclerView;

/**
 * 列表为空时显示指定空视图的RecyclerView
 */
public class EmptyRecyclerView extends SpecialRecyclerView {

    private View mEmptyView;
    /**
     * 不计入数据的条目数（如头部、尾部），条目数不超过它即视为空
     */
    private int mIgnoreCount;

    /**
     * Only the callbacks that can change the item count are overridden. Range updates and moves
     * leave the count as it was, so they do not trigger a check.
     */
    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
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

    @Override
    public void setAdapter(Adapter adapter) {
        // Read before super.setAdapter replaces it, so the observer is removed from the same
        // adapter it was registered on. Without this step, the old adapter would keep calling
        // checkIfEmpty for a list it no longer fills.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mEmptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
        }
        // Also runs when adapter is null, which counts as empty and shows the empty view.
        checkIfEmpty();
    }

    /**
     * 设置空视图
     *
     * @param emptyView   列表为空时显示的视图
     * @param ignoreCount 不计入数据的条目数
     */
    public void setEmptyView(View emptyView, int ignoreCount) {
        mEmptyView = emptyView;
        mIgnoreCount = ignoreCount;
        checkIfEmpty();
    }

    /**
     * Shows the empty view in place of the list while the adapter holds no more items than the
     * ignored ones; with no adapter the list counts as empty.
     */
    private void checkIfEmpty() {
        if (mEmptyView == null) {
            return;
        }
        Adapter adapter = getAdapter();
        // Example: with a header and a footer, ignoreCount is 2. An adapter with 2 items shows the
        // empty view; one with 3 items shows the list.
        boolean empty = adapter == null || adapter.getItemCount() <= mIgnoreCount;
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
