/*
 * Gathers settings through chained setters, wraps the given adapter in a
 * RefreshRecyclerViewAdapter when constructed, and applies everything to a view's RecyclerView in
 * into(). After into, mode and listener changes are also passed to the bound view. The item
 * animator and decorations take effect only through into. onRefreshCompleted is passed on to the
 * bound view.
 */
package com.ixlaren.memobile.view.memrefreshrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import space.sye.z.library.adapter.RefreshRecyclerViewAdapter;
import space.sye.z.library.listener.OnLoadMoreListener;
import space.sye.z.library.listener.OnPullDownListener;
import space.sye.z.library.manager.RecyclerMode;

/**
 * Collects an adapter, its layout manager, the refresh mode, listeners, decorations and an item
 * animator, and puts them on a {@link MEMRefreshRecyclerView} in {@link #into}.
 */
public class MEMRefreshRecyclerAdapterManager {

    /**
     * Wrapped once, so click listeners set on it work whether they are set before or after into.
     */
    private final RefreshRecyclerViewAdapter mAdapter;
    private final RecyclerView.LayoutManager mLayoutManager;
    private final List<RecyclerView.ItemDecoration> mDecorations = new ArrayList<>();
    private RecyclerMode mMode = RecyclerMode.NONE;
    private RecyclerView.ItemAnimator mItemAnimator;
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnPullDownListener mOnPullDownListener;
    /**
     * Null until into. Later mode and listener changes are passed on through it.
     */
    private MEMRefreshRecyclerView mView;

    @SuppressWarnings("rawtypes")
    MEMRefreshRecyclerAdapterManager(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        this.mAdapter = new RefreshRecyclerViewAdapter(adapter);
        this.mLayoutManager = layoutManager;
    }

    public MEMRefreshRecyclerAdapterManager setMode(RecyclerMode mode) {
        mMode = mode;
        // Before into, the mode is only stored and is applied when into runs.
        if (mView != null) {
            mView.setMode(mode);
        }
        return this;
    }

    public MEMRefreshRecyclerAdapterManager setItemAnimator(RecyclerView.ItemAnimator animator) {
        // Only stored here, and applied by into.
        mItemAnimator = animator;
        return this;
    }

    public MEMRefreshRecyclerAdapterManager addItemDecoration(RecyclerView.ItemDecoration decoration) {
        // into adds every collected decoration to the RecyclerView each time it runs.
        mDecorations.add(decoration);
        return this;
    }

    public MEMRefreshRecyclerAdapterManager setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
        if (mView != null) {
            mView.setOnLoadMoreListener(listener);
        }
        return this;
    }

    public MEMRefreshRecyclerAdapterManager setOnPullDownListener(OnPullDownListener listener) {
        mOnPullDownListener = listener;
        if (mView != null) {
            mView.setOnPullDownListener(listener);
        }
        return this;
    }

    public MEMRefreshRecyclerAdapterManager setOnItemClickListener(RefreshRecyclerViewAdapter.OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
        return this;
    }

    public MEMRefreshRecyclerAdapterManager setOnItemLongClickListener(RefreshRecyclerViewAdapter.OnItemLongClickListener listener) {
        mAdapter.setOnItemLongClickListener(listener);
        return this;
    }

    /**
     * Sets the view up with everything collected so far.
     */
    public MEMRefreshRecyclerAdapterManager into(MEMRefreshRecyclerView view, Context context) {
        mView = view;
        RecyclerView rv = view.real();
        rv.setLayoutManager(mLayoutManager);
        // A null animator leaves the RecyclerView's own default in place.
        if (mItemAnimator != null) {
            rv.setItemAnimator(mItemAnimator);
        }
        for (RecyclerView.ItemDecoration decoration : mDecorations) {
            rv.addItemDecoration(decoration);
        }
        // The layout manager is set before the wrapped adapter.
        rv.setAdapter(mAdapter);
        view.setMode(mMode);
        // Null listeners are passed on as well, which clears any set on the view directly.
        view.setOnLoadMoreListener(mOnLoadMoreListener);
        view.setOnPullDownListener(mOnPullDownListener);
        return this;
    }

    public RefreshRecyclerViewAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Ends the current pull-down or load-more.
     */
    public void onRefreshCompleted() {
        // Does nothing before into.
        if (mView != null) {
            mView.onRefreshCompleted();
        }
    }
}
