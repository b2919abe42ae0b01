// Stand-in for space.sye.z.library (RefreshRecyclerView, jitpack-only): builder that sets a RefreshRecyclerView up.
package space.sye.z.library.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.adapter.RefreshRecyclerViewAdapter;
import space.sye.z.library.listener.OnLoadMoreListener;
import space.sye.z.library.listener.OnPullDownListener;

/**
 * Collects an adapter, its layout manager, the refresh mode, listeners, decorations and an item
 * animator, and puts them on a {@link RefreshRecyclerView} in {@link #into}.
 */
public class RefreshRecyclerAdapterManager {

    private final RefreshRecyclerViewAdapter mAdapter;
    private final RecyclerView.LayoutManager mLayoutManager;
    private final List<RecyclerView.ItemDecoration> mDecorations = new ArrayList<>();
    private RecyclerMode mMode = RecyclerMode.NONE;
    private RecyclerView.ItemAnimator mItemAnimator;
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnPullDownListener mOnPullDownListener;
    private RefreshRecyclerView mView;

    @SuppressWarnings("rawtypes")
    RefreshRecyclerAdapterManager(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        this.mAdapter = new RefreshRecyclerViewAdapter(adapter);
        this.mLayoutManager = layoutManager;
    }

    public RefreshRecyclerAdapterManager setMode(RecyclerMode mode) {
        mMode = mode;
        if (mView != null) {
            mView.setMode(mode);
        }
        return this;
    }

    public RefreshRecyclerAdapterManager setItemAnimator(RecyclerView.ItemAnimator animator) {
        mItemAnimator = animator;
        return this;
    }

    public RefreshRecyclerAdapterManager addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mDecorations.add(decoration);
        return this;
    }

    public RefreshRecyclerAdapterManager setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
        return this;
    }

    public RefreshRecyclerAdapterManager setOnPullDownListener(OnPullDownListener listener) {
        mOnPullDownListener = listener;
        return this;
    }

    public RefreshRecyclerAdapterManager setOnItemClickListener(RefreshRecyclerViewAdapter.OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
        return this;
    }

    public RefreshRecyclerAdapterManager setOnItemLongClickListener(RefreshRecyclerViewAdapter.OnItemLongClickListener listener) {
        mAdapter.setOnItemLongClickListener(listener);
        return this;
    }

    /**
     * Sets the view up with everything collected so far.
     */
    public RefreshRecyclerAdapterManager into(RefreshRecyclerView view, Context context) {
        mView = view;
        RecyclerView rv = view.getRecyclerView();
        rv.setLayoutManager(mLayoutManager);
        if (mItemAnimator != null) {
            rv.setItemAnimator(mItemAnimator);
        }
        for (RecyclerView.ItemDecoration decoration : mDecorations) {
            rv.addItemDecoration(decoration);
        }
        rv.setAdapter(mAdapter);
        view.setMode(mMode);
        view.setOnLoadMoreListener(mOnLoadMoreListener);
        view.setOnPullDownListener(mOnPullDownListener);
        return this;
    }

    public RefreshRecyclerViewAdapter getAdapter() {
        return mAdapter;
    }

    public RecyclerView getRecyclerView() {
        return mView == null ? null : mView.getRecyclerView();
    }

    /**
     * Ends the current pull-down or load-more.
     */
    public void onRefreshCompleted() {
        if (mView != null) {
            mView.onRefreshCompleted();
        }
    }
}
