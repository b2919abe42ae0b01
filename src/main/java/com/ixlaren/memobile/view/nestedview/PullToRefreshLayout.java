package com.ixlaren.memobile.view.nestedview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import space.sye.z.library.manager.RecyclerMode;

/**
 * Pull-to-refresh around a {@link Pullable} content: pulling it down past the refresh view's
 * height refreshes, pushing it up past the load-more view's height loads more (as the mode
 * allows). The listener hears the request and answers with {@link #refreshFinish(int)} or
 * {@link #loadmoreFinish(int)}.
 */
public class PullToRefreshLayout extends RelativeLayout {

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * Hears refresh and load-more requests.
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /** Pulling only moves the content by this part of the finger's way. */
    private static final float RESISTANCE = 0.5f;

    private OnRefreshListener mListener;
    private RecyclerMode mMode = RecyclerMode.NONE;
    private boolean mCanScrollOver = true;
    private View mTopView;
    private View mBottomView;
    private float mLastY;
    private float mPullDownY;
    private float mPullUpY;
    private boolean mRefreshing;
    private boolean mLoading;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setMode(RecyclerMode mode) {
        mMode = mode == null ? RecyclerMode.NONE : mode;
    }

    /**
     * Whether the content may be pulled past its ends at all.
     */
    public void setCanScrollOver(boolean canScrollOver) {
        mCanScrollOver = canScrollOver;
    }

    public void addTopRefreshView(View view) {
        if (mTopView != null) {
            removeView(mTopView);
        }
        mTopView = view;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        addView(view, 0, lp);
        view.setVisibility(INVISIBLE);
    }

    public void addBottomRefreshView(View view) {
        if (mBottomView != null) {
            removeView(mBottomView);
        }
        mBottomView = view;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(view, 0, lp);
        view.setVisibility(INVISIBLE);
    }

    private Pullable content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof Pullable) {
                return (Pullable) child;
            }
            if (child != mTopView && child != mBottomView) {
                return null;
            }
        }
        return null;
    }

    private View contentView() {
        Pullable p = content();
        return p instanceof View ? (View) p : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Pullable pullable = content();
        if (pullable == null || !mCanScrollOver) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - mLastY) * RESISTANCE;
                mLastY = ev.getY();
                if (!mRefreshing && mMode.pullDown() && (mPullDownY > 0 || (dy > 0 && pullable.canPullDown()))) {
                    if (mPullDownY == 0) {
                        cancelChildTouch(ev);
                    }
                    mPullDownY = Math.max(0, mPullDownY + dy);
                    move(mPullDownY);
                    return true;
                }
                if (!mLoading && mMode.loadMore() && (mPullUpY < 0 || (dy < 0 && pullable.canPullUp()))) {
                    if (mPullUpY == 0) {
                        cancelChildTouch(ev);
                    }
                    mPullUpY = Math.min(0, mPullUpY + dy);
                    move(mPullUpY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void cancelChildTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void move(float offset) {
        View content = contentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (mTopView != null) {
            mTopView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (mBottomView != null) {
            mBottomView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }

    private void release() {
        int topHeight = mTopView == null ? dp(60) : Math.max(mTopView.getHeight(), dp(40));
        int bottomHeight = mBottomView == null ? dp(60) : Math.max(mBottomView.getHeight(), dp(40));
        if (mPullDownY >= topHeight && !mRefreshing) {
            mRefreshing = true;
            mPullDownY = topHeight;
            move(mPullDownY);
            if (mListener != null) {
                mListener.onRefresh(this);
            }
        } else if (-mPullUpY >= bottomHeight && !mLoading) {
            mLoading = true;
            mPullUpY = -bottomHeight;
            move(mPullUpY);
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        } else if (!mRefreshing && !mLoading) {
            mPullDownY = 0;
            mPullUpY = 0;
            move(0);
        }
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Ends the refresh ({@link #SUCCEED} or {@link #FAIL}) and puts the content back.
     */
    public void refreshFinish(int refreshResult) {
        mRefreshing = false;
        mPullDownY = 0;
        move(0);
    }

    /**
     * Ends the load-more ({@link #SUCCEED} or {@link #FAIL}) and puts the content back.
     */
    public void loadmoreFinish(int refreshResult) {
        mLoading = false;
        mPullUpY = 0;
        move(0);
    }
}
