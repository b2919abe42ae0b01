// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout.SmartRefreshLayout): one content view with a header shown while refreshing and a footer shown while loading more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private View mHeaderView;
    private View mFooterView;
    private View mContentView;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    private int mState = STATE_NONE;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeaderView == null) {
                mHeaderView = child;
            } else if (child instanceof RefreshFooter && mFooterView == null) {
                mFooterView = child;
            } else if (mContentView == null) {
                mContentView = child;
            }
        }
        if (mHeaderView != null) {
            mHeaderView.setVisibility(GONE);
        }
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
        }
        // Scrolling the list to its end asks for more, as the library's auto load more does.
        if (mContentView instanceof RecyclerView) {
            ((RecyclerView) mContentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        autoLoadMore();
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int used = 0;
        for (View bar : new View[]{mHeaderView, mFooterView}) {
            if (bar != null && bar.getVisibility() != GONE) {
                measureChild(bar, widthMeasureSpec, heightMeasureSpec);
                used += bar.getMeasuredHeight();
            }
        }
        // In this stub, visible header and footer bars take height away from the content, which
        // shrinks it. The library gives the content the full height, keeps the header and footer
        // outside it, and moves the content by a bar's height while that bar shows.
        if (mContentView != null) {
            int contentHeight = Math.max(0, height - used);
            mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        int width = r - l;
        if (mHeaderView != null && mHeaderView.getVisibility() != GONE) {
            mHeaderView.layout(0, 0, width, mHeaderView.getMeasuredHeight());
            top = mHeaderView.getMeasuredHeight();
        }
        if (mContentView != null) {
            mContentView.layout(0, top, width, top + mContentView.getMeasuredHeight());
            top += mContentView.getMeasuredHeight();
        }
        if (mFooterView != null && mFooterView.getVisibility() != GONE) {
            mFooterView.layout(0, top, width, top + mFooterView.getMeasuredHeight());
        }
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    public boolean isLoading() {
        return mState == STATE_LOADING;
    }

    public boolean isNoMoreData() {
        return mNoMoreData;
    }

    /** Starts a refresh as a pull would; false when refresh is off or something already runs. */
    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState != STATE_NONE) {
            return false;
        }
        mState = STATE_REFRESHING;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(VISIBLE);
            ((RefreshHeader) mHeaderView).onStartAnimator(this, mHeaderView.getHeight(), 0);
        }
        // In this stub the listener runs at once, inside this call. The library first animates the
        // header open and calls onRefresh only once the header reaches refresh height.
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    /** Starts loading more; false when load more is off, all data is there or something runs. */
    @Override
    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mNoMoreData || mState != STATE_NONE) {
            return false;
        }
        mState = STATE_LOADING;
        if (mFooterView != null) {
            mFooterView.setVisibility(VISIBLE);
            ((RefreshFooter) mFooterView).onStartAnimator(this, mFooterView.getHeight(), 0);
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        return true;
    }

    /** Ends a refresh; a refresh also clears the no-more-data state. */
    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
        }
        // This stub drops the duration that onFinish returns and hides the header at once. The
        // library keeps the finished header shown for that many milliseconds before it slides
        // back.
        if (mHeaderView != null) {
            ((RefreshHeader) mHeaderView).onFinish(this, success);
            mHeaderView.setVisibility(GONE);
        }
        setNoMoreData(false);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
        }
        if (mFooterView != null) {
            ((RefreshFooter) mFooterView).onFinish(this, success);
            mFooterView.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        setNoMoreData(true);
        return this;
    }

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooterView != null) {
            ((RefreshFooter) mFooterView).setNoMoreData(noMoreData);
        }
        return this;
    }

    @Nullable
    @Override
    public RefreshHeader getRefreshHeader() {
        return (RefreshHeader) mHeaderView;
    }

    @Nullable
    @Override
    public RefreshFooter getRefreshFooter() {
        return (RefreshFooter) mFooterView;
    }

    @NonNull
    public ViewGroup getLayout() {
        return this;
    }
}
