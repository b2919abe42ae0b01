/*
 * Extends the app's pull-to-refresh frame with a RecyclerView child and links both kinds of
 * loading. A pull handler allows a refresh only when the mode permits pull-down and the list
 * cannot scroll further up. A scroll listener fires load-more once when a downward scroll reaches
 * the end. mLoadingMore blocks further load-more calls until onRefreshCompleted clears it, and
 * that call also ends the frame's refresh if one is running. Most other methods pass straight
 * through to the RecyclerView.
 */
package com.ixlaren.memobile.view.memrefreshrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.ixlaren.memobile.layout.ptrframelayout.MEMPtrFrameLayout;
import com.ixlaren.memobile.layout.ptrframelayout.MEMPtrHandler;

import space.sye.z.library.listener.OnLoadMoreListener;
import space.sye.z.library.listener.OnPullDownListener;
import space.sye.z.library.manager.RecyclerMode;

/**
 * A RecyclerView in the app's pull-to-refresh frame. {@link #init()} makes the RecyclerView
 * (subclasses add their header there). In TOP mode a pull past the line calls the pull-down
 * listener; in BOTTOM mode reaching the last item calls the load-more listener once, until
 * {@link #onRefreshCompleted()}.
 */
public class MEMRefreshRecyclerView extends MEMPtrFrameLayout {

    /**
     * Stored before init() because init builds the RecyclerView from it.
     */
    protected Context mContext;
    protected RecyclerView mRecyclerView;
    protected LayoutParams params;

    /**
     * Never null, because setMode maps null to NONE, so the handlers can call it directly.
     */
    private RecyclerMode mMode = RecyclerMode.NONE;
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnPullDownListener mOnPullDownListener;
    /**
     * True from an onLoadMore call until onRefreshCompleted.
     */
    private boolean mLoadingMore;

    public MEMRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public MEMRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MEMRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // init runs before the handler and scroll listener, which use mRecyclerView. A subclass
        // override runs before that subclass's own field initialisers.
        init();
        setPtrHandler(new MEMPtrHandler() {
            @Override
            public boolean checkCanDoRefresh(MEMPtrFrameLayout frame, View content, View header) {
                // canScrollVertically(-1) being false means the list is at its top.
                return mMode.pullDown() && !mRecyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(MEMPtrFrameLayout frame) {
                if (mOnPullDownListener != null) {
                    mOnPullDownListener.onPullDown();
                } else {
                    // With no listener, the refresh ends at once so the frame does not stay in its
                    // refreshing state.
                    refreshComplete();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 means a scroll toward the end, and canScrollVertically(1) being false
                // means the end is reached. A list too short to scroll fires no scroll, so it
                // never triggers here.
                if (dy > 0 && mMode.loadMore() && !mLoadingMore && mOnLoadMoreListener != null
                        && !recyclerView.canScrollVertically(1)) {
                    // Set before the call, so scrolls made during or after it do not fire again
                    // until onRefreshCompleted.
                    mLoadingMore = true;
                    mOnLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Makes the RecyclerView and adds it; runs inside the constructor.
     */
    protected void init() {
        mRecyclerView = new RecyclerView(mContext);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mRecyclerView, params);
    }

    /**
     * The RecyclerView itself.
     */
    public RecyclerView real() {
        return mRecyclerView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setMode(RecyclerMode mode) {
        // Null becomes NONE, which keeps the handlers' mode checks free of null.
        mMode = mode == null ? RecyclerMode.NONE : mode;
    }

    public RecyclerMode getMode() {
        return mMode;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        mOnPullDownListener = listener;
    }

    /**
     * Ends a pull-down refresh or a load-more, so the next one can start.
     */
    public void onRefreshCompleted() {
        // Clears the load-more guard. It ends the frame's refresh only when one is running.
        mLoadingMore = false;
        if (isRefreshing()) {
            refreshComplete();
        }
    }

    @SuppressWarnings("rawtypes")
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Sets the given adapter directly, without the wrapper that
        // MEMRefreshRecyclerAdapterManager adds.
        mRecyclerView.setAdapter(adapter);
    }

    @SuppressWarnings("rawtypes")
    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        mRecyclerView.setItemAnimator(animator);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool pool) {
        mRecyclerView.setRecycledViewPool(pool);
    }

    public int getChildAdapterPosition(View child) {
        return mRecyclerView.getChildAdapterPosition(child);
    }

    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    public void smoothScrollToPosition(int position) {
        mRecyclerView.smoothScrollToPosition(position);
    }
}
