/*
 * Hosts a RecyclerView inside the pull-to-refresh container it extends, adds scroll helpers that
 * bring a given item to the top, and can start a refresh on its own. When auto-pull is on and
 * scrolling stops at the very top, a static main-thread handler plays a fake gesture: a DOWN, a
 * MOVE 20px lower every 10ms until the container reports that releasing would start loading, then
 * an UP. While that runs, or during a refresh if asked, real touches are dropped. Fake events are
 * still passed because their tool type is unknown.
 */
package com.ixlaren.memobile.view.refreshrecyclerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.ixlaren.memobile.view.memrefreshrecyclerview.MEMRefreshRecyclerView;
import com.ixlaren.memobile.view.refreshrecyclerview.listener.OnSizeChangeListener;


import java.lang.ref.WeakReference;

public class SuperRefreshRecyclerView extends MEMRefreshRecyclerView {

    private static final String TAG = SuperRefreshRecyclerView.class.getSimpleName();

    private HeadLoadingView mHeadLoadingView;

    /**
     * Sizes from the last onSizeChanged, kept so onLayout can pass them to afterSizeChange.
     */
    private int mWidth;
    private int mHeight;
    private int mOldWidth;
    private int mOldHeight;

    /**
     * 标记是否接收touch事件，设置为false不接收，true接收
     */
    private boolean mKnowTouchEnable;

    /**
     * 刷新期间是否禁止触摸，刷新结束后恢复touch事件
     */
    private boolean mNotTouchBeforeRefreshFinish;

    /**
     * 记录RecyclerView的滑动位置
     */
    private int mPosition;

    /**
     * RecyclerView的滑动逻辑控制，当false时候，不走移动业务
     */
    private boolean mMove;

    /**
     * RecyclerView依照layoutmanager控制
     */
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * 是否支持自动下拉刷新，默认不支持
     */
    private boolean mAutoPullToRefresh;

    /**
     * scrollTopToPosition 的目标位置
     */
    private int mScrollPosition;

    /**
     * 同mMove
     */
    private boolean mScrollMove;

    /**
     * 监听控件w h与oldw oldh改变事件
     */
    private OnSizeChangeListener mOnSizeChangeListener;

    public SuperRefreshRecyclerView(Context context) {
        super(context);
    }

    public SuperRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Tells the listener before the new sizes are stored, then ends any fake pull in progress.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (mOnSizeChangeListener != null) {
            mOnSizeChangeListener.beforeSizeChange(w, h, oldw, oldh);
        }
        mWidth = w;
        mHeight = h;
        mOldWidth = oldw;
        mOldHeight = oldh;
        // HANDLER is static and shared, so message 3 releases whichever view's fake pull is
        // running, and does nothing if none is.
        HANDLER.sendEmptyMessage(3);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only on a layout pass whose bounds changed, using the sizes cached in
        // onSizeChanged.
        if (changed && mOnSizeChangeListener != null) {
            mOnSizeChangeListener.afterSizeChange(mWidth, mHeight, mOldWidth, mOldHeight);
        }
    }

    @Override
    protected void init() {
        mRecyclerView = new RecyclerView(mContext);

        // The inner RecyclerView fills the whole container; the header is both the header view and
        // a UI handler, so it follows pull progress.
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mRecyclerView, params);
        mKnowTouchEnable = true;
        setResistance(1.7f);
        setRatioOfHeaderHeightToRefresh(1.2f);
        setDurationToClose(200);
        setDurationToCloseHeader(1000);
        setKeepHeaderWhenRefresh(true);
        setPullToRefresh(false);
        disableWhenHorizontalMove(true);

        mHeadLoadingView = new HeadLoadingView(mContext);
        setHeaderView(mHeadLoadingView);
        addPtrUIHandler(mHeadLoadingView);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Second step of the scroll-to-top helpers, for a target that was below the
                // visible range: once the target is laid out, its child index is its position
                // minus the first visible position, and scrolling by its top aligns it with the
                // top. Example: mPosition 30 and first visible 27 give child index 3. The flag
                // stays set until the target is actually among the children.
                if (mMove) {
                    if (mLinearLayoutManager != null) {
                        int p = mPosition - mLinearLayoutManager.findFirstVisibleItemPosition();
                        if (p >= 0 && p < mRecyclerView.getChildCount()) {
                            View child = mRecyclerView.getChildAt(p);
                            int top = child.getTop();
                            mRecyclerView.smoothScrollBy(0, top);
                            mMove = false;
                        }
                    }
                } else if (mScrollMove) {
                    if (mLinearLayoutManager != null) {
                        int p = mScrollPosition - mLinearLayoutManager
                            .findFirstVisibleItemPosition();
                        if (p >= 0 && p < mRecyclerView.getChildCount()) {
                            View child = mRecyclerView.getChildAt(p);
                            int top = child.getTop();
                            mRecyclerView.scrollBy(0, top);
                            mScrollMove = false;
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Not able to scroll up but able to scroll down means the list rests at its top
                // with more content below; only then is the fake pull started.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mAutoPullToRefresh) {
                    boolean up = recyclerView.canScrollVertically(-1);
                    boolean down = recyclerView.canScrollVertically(1);

                    if (!up && down) {
                        Message message = HANDLER.obtainMessage(1, 0, 0, SuperRefreshRecyclerView.this);
                        HANDLER.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * Returns 0 when no adapter is set, so the to-bottom helpers do nothing.
     */
    private int getItemCount() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static Handler HANDLER = new Handler(Looper.getMainLooper()) {

        // Total downward offset of the fake gesture, growing by 20 each tick; for example after 5
        // MOVE ticks it is 100. Reset to 0 in message 3.
        private int lastY;

        // Non-null exactly while a fake pull runs. The view is held weakly so this static handler
        // does not keep it reachable.
        private WeakReference<SuperRefreshRecyclerView> reference;

        @Override
        public void handleMessage(Message msg) {
            long now = SystemClock.uptimeMillis();
            switch (msg.what) {
                case 1:
                    if (reference != null) {
                        // A simulated pull is already running and releases on its own.
                        break;
                    }
                    SuperRefreshRecyclerView view = (SuperRefreshRecyclerView) msg.obj;
                    reference = new WeakReference<>(view);
                    // Blocks real touches first, so a finger cannot mix into the fake gesture.
                    view.setKnowTouchEnable(false);
                    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0));
                    sendEmptyMessageDelayed(2, 10);
                    break;
                case 2:
                    // 模拟下拉，直到满足松开刷新的条件
                    if (reference != null) {
                        SuperRefreshRecyclerView superView = reference.get();
                        if (superView != null) {
                            if (!superView.canStartLoadingWhileRelease()) {
                                lastY += 20;
                                superView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0.0f, lastY, 0));
                                sendEmptyMessageDelayed(2, 10);
                            } else {
                                sendEmptyMessageDelayed(3, 10);
                            }
                        } else {
                            // The view is gone, so message 3 is sent to clear the shared state.
                            sendEmptyMessage(3);
                        }
                    }
                    break;
                case 3:
                    if (reference != null) {
                        SuperRefreshRecyclerView superView = reference.get();

                        if (superView != null) {
                            // Touches are re-enabled before the UP is sent; the UP has an unknown
                            // tool type, so it would pass either way.
                            superView.setKnowTouchEnable(true);
                            superView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0.0f, lastY, 0));
                        }
                        reference = null;
                        lastY = 0;
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns false without handling while touches are blocked. This covers every event whose
     * first pointer is a real tool type, for example a finger.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        /**
         * 禁止触摸时，只放行工具类型未知的事件（即代码模拟的事件）
         */
        if (!mKnowTouchEnable) {
            int type = ev.getToolType(0);
            if (type != MotionEvent.TOOL_TYPE_UNKNOWN) {
                return false;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否隐藏头部的提示文字
     *
     * @param hide 是否隐藏提示文字
     */
    public void hideHeadTips(boolean hide) {
        mHeadLoadingView.hideTips(hide);
    }

    /**
     * 是否允许触摸
     *
     * @param enable
     */
    public void setKnowTouchEnable(boolean enable) {
        mKnowTouchEnable = enable;
    }

    /**
     * 是否在refreshComplete之前禁止用户操作
     *
     * @param b
     */
    public void setNotTouchBeforeRefreshFinish(boolean b) {
        this.mNotTouchBeforeRefreshFinish = b;
    }

    /**
     * 是否允许自动下拉刷新
     *
     * @param autoPullToRefresh
     */
    public void setAutoPullToRefresh(boolean autoPullToRefresh) {
        this.mAutoPullToRefresh = autoPullToRefresh;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 控件叠加外层函数
    //////////////////////////////////////////////////////////////////////////
    public void setPullDownToRefresh(String pullDownToRefresh) {
        mHeadLoadingView.setPullDownToRefresh(pullDownToRefresh);
    }

    public void setReleaseToRefresh(String releaseToRefresh) {
        mHeadLoadingView.setReleaseToRefresh(releaseToRefresh);
    }

    public void setRefreshComplete(String refreshComplete) {
        mHeadLoadingView.setRefreshComplete(refreshComplete);
    }

    /**
     * Gives outside callers access to the protected onFinishInflate.
     */
    public void finishInflate() {
        onFinishInflate();
    }

    public void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener) {
        this.mOnSizeChangeListener = onSizeChangeListener;
    }

    public void smoothScrollToPosition(int position) {
        mRecyclerView.smoothScrollToPosition(position);
    }

    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    @Override
    public void scrollBy(int x, int y) {
        mRecyclerView.scrollBy(x, y);
    }

    /**
     * Uses the last index, count - 1, and does nothing for an empty list.
     */
    public void smoothScrollToBottom() {
        int count = getItemCount();
        if (count > 0) {
            smoothScrollToPosition(count - 1);
        }
    }

    public void scrollToBottom() {
        int count = getItemCount();
        if (count > 0) {
            scrollToPosition(count - 1);
        }
    }

    /**
     * Caches the layout manager on first use and returns null, with a log, when it is not linear.
     * mLinearLayoutManager is therefore only set after one of the scroll-to-top helpers has run,
     * and onScrolled relies on that before it moves anything.
     */
    private Pair<Integer, Integer> findFirstLastItemPosition() {
        if (mLinearLayoutManager == null) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (!(layoutManager instanceof LinearLayoutManager)) {
                Log.e(TAG, "当前不是linear模式");
                return null;
            }
            mLinearLayoutManager = (LinearLayoutManager) layoutManager;
        }

        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();

        return new Pair<>(firstItem, lastItem);
    }

    /**
     * Three cases, shown with first visible 10 and last visible 18. A position of 10 or less is
     * smooth-scrolled to directly. A position of 14 is visible at child index 4, so the list
     * scrolls by that child's top. A position of 30 is scrolled toward, and onScrolled finishes
     * the alignment.
     */
    public void smoothScrollTopToPosition(int position) {
        Pair<Integer, Integer> itemPosition = findFirstLastItemPosition();
        if (itemPosition == null) {
            return;
        }

        if (position <= itemPosition.first) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= itemPosition.second) {
            View child = mRecyclerView.getChildAt(position - itemPosition.first);
            int top = child.getTop();
            mRecyclerView.smoothScrollBy(0, top);
        } else {
            mRecyclerView.smoothScrollToPosition(position);
            mMove = true;
            mPosition = position;
        }
    }

    /**
     * Same three cases as smoothScrollTopToPosition, but jumping. The below-range case is finished
     * by the mScrollMove branch of onScrolled, which scrolls without animation.
     */
    public void scrollTopToPosition(int position) {
        Pair<Integer, Integer> itemPosition = findFirstLastItemPosition();
        if (itemPosition == null) {
            return;
        }

        if (position <= itemPosition.first) {
            mRecyclerView.scrollToPosition(position);
        } else if (position <= itemPosition.second) {
            View child = mRecyclerView.getChildAt(position - itemPosition.first);
            int top = child.getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(position);
            mScrollMove = true;
            mScrollPosition = position;
        }
    }

    @Override
    protected void performRefresh() {
        // With this option, user touches stay blocked from the start of a refresh until
        // afterRefreshFinish re-enables them.
        if (mNotTouchBeforeRefreshFinish) {
            setKnowTouchEnable(false);
        }
        super.performRefresh();
    }

    @Override
    protected void afterRefreshFinish() {
        if (mNotTouchBeforeRefreshFinish) {
            setKnowTouchEnable(true);
        }
    }
}
