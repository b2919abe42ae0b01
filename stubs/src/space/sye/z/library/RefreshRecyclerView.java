// Stand-in for space.sye.z.library (RefreshRecyclerView, jitpack-only): a RecyclerView in an ultra-ptr frame.
package space.sye.z.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import space.sye.z.library.listener.OnLoadMoreListener;
import space.sye.z.library.listener.OnPullDownListener;
import space.sye.z.library.manager.RecyclerMode;

/**
 * A RecyclerView inside a pull-to-refresh frame. In TOP mode a pull past the line calls the
 * pull-down listener; in BOTTOM mode reaching the last item calls the load-more listener once,
 * until {@link #onRefreshCompleted()}.
 */
public class RefreshRecyclerView extends PtrFrameLayout {

    private final RecyclerView mRecyclerView;
    private RecyclerMode mMode = RecyclerMode.NONE;
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnPullDownListener mOnPullDownListener;
    private boolean mLoadingMore;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        setHeaderView(header);
        addPtrUIHandler(header);
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerView) {
                return mMode.pullDown() && !mRecyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mOnPullDownListener != null) {
                    mOnPullDownListener.onPullDown();
                } else {
                    refreshComplete();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && mMode.loadMore() && !mLoadingMore && mOnLoadMoreListener != null
                        && !recyclerView.canScrollVertically(1)) {
                    mLoadingMore = true;
                    mOnLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setMode(RecyclerMode mode) {
        mMode = mode == null ? RecyclerMode.NONE : mode;
        setEnabled(true);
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
        mLoadingMore = false;
        if (isRefreshing()) {
            refreshComplete();
        }
    }

    @SuppressWarnings("rawtypes")
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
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

    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    public void smoothScrollToPosition(int position) {
        mRecyclerView.smoothScrollToPosition(position);
    }
}
