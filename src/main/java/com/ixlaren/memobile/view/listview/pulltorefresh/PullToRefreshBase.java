/*
 * Puts a subclass-made view between a header and a footer LoadingLayout in a vertical
 * LinearLayout, and turns a drag at a ready edge into a refresh. onInterceptTouchEvent decides
 * when a drag starts and which end it uses (mCurrentMode). onTouchEvent then pads the layout by
 * half the finger's distance, switches between PULL_TO_REFRESH and RELEASE_TO_REFRESH at a
 * threshold, and on release refreshes or resets. setState is the one place that shows or hides the
 * labels, clears the padding, calls the refresh listeners and reports each state to the pull-event
 * listener. Subclasses supply the view and both readiness checks.
 */
package com.ixlaren.memobile.view.listview.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh around a scrolling view: pulled down at its start (or up at its end) past the
 * loading label's height, it refreshes and tells the listener; {@link #onRefreshComplete()} puts
 * it back. The labels say what a pull, a release and a refresh do.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends can be pulled. */
    public enum Mode {
        /**
         * DISABLED and MANUAL_REFRESH_ONLY stop onInterceptTouchEvent from starting any drag. Only
         * PULL_FROM_START, PULL_FROM_END and BOTH permit an end.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Where a pull is. */
    public enum State {
        /**
         * isRefreshing treats REFRESHING and MANUAL_REFRESHING alike. A drag release leads to
         * REFRESHING, and setRefreshing leads to MANUAL_REFRESHING.
         */
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
    }

    /** How the loading label animates. */
    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Gets a separate call per direction. When set, it takes the place of OnRefreshListener.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Receives every state set through setState, including RESET, together with the end in use.
     */
    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /** The finger's way is divided by this. */
    private static final float FRICTION = 2.0f;

    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private final T mRefreshableView;
    /**
     * mMode says which ends may be pulled. mCurrentMode is the end of the current or last pull,
     * and it picks which label setState shows and which callback it makes.
     */
    private Mode mMode;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private boolean mShowIndicator = true;
    /**
     * The y at ACTION_DOWN. Each pull distance is measured from here, not from the previous move.
     */
    private float mInitialY;
    private float mLastY;
    /**
     * Set in onInterceptTouchEvent once a drag begins, which routes the rest of the gesture to
     * onTouchEvent. Cleared on UP or CANCEL.
     */
    private boolean mBeingDragged;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnPullEventListener<T> mOnPullEventListener;

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_FROM_START, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.PULL_FROM_START, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, null, mode, animStyle);
    }

    /**
     * createRefreshableView runs inside this constructor, before a subclass's own field
     * initialisers, so an override must not rely on its fields.
     */
    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode, AnimationStyle animStyle) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mMode = mode;
        mHeader = new LoadingLayout(context, getResources().getString(R.string.pull_down_to_refresh),
                getResources().getString(R.string.release_to_refresh));
        mFooter = new LoadingLayout(context, getResources().getString(R.string.pull_up_to_load),
                getResources().getString(R.string.release_to_refresh));
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 lets the view take all space left by the two wrap-content
        // labels.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The labels stay hidden until a pull or refresh shows them.
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public Mode getCurrentMode() {
        return mCurrentMode;
    }

    public State getState() {
        return mState;
    }

    public void setShowIndicator(boolean showIndicator) {
        mShowIndicator = showIndicator;
    }

    public boolean isShowIndicator() {
        return mShowIndicator;
    }

    /**
     * Setting one kind of listener clears the other, so setState calls at most one of them.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    public boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    /**
     * Starts a refresh from code, as a pull from the start would.
     */
    public void setRefreshing() {
        // Setting PULL_FROM_START makes setState show the header and call the pull-down callbacks.
        // mMode is not checked, so this works in any mode.
        mCurrentMode = Mode.PULL_FROM_START;
        setState(State.MANUAL_REFRESHING);
    }

    /**
     * Ends the refresh and puts the view back.
     */
    public void onRefreshComplete() {
        // Skipping an existing RESET avoids a repeated RESET event to the pull-event listener.
        if (mState != State.RESET) {
            setState(State.RESET);
        }
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /**
     * The labels of the start (pull-down) and/or end (pull-up) loading views, set together.
     */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // Built once per call. Each setter of the returned proxy changes every chosen layout.
        final List<LoadingLayout> layouts = new ArrayList<>();
        if (includeStart) {
            layouts.add(mHeader);
        }
        if (includeEnd) {
            layouts.add(mFooter);
        }
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                for (LoadingLayout l : layouts) {
                    l.mPullLabel = pullLabel;
                    // The new pull label shows at once. The release and refreshing labels appear
                    // at the next state change that uses them.
                    l.update(State.PULL_TO_REFRESH, false);
                }
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                for (LoadingLayout l : layouts) {
                    l.mRefreshingLabel = refreshingLabel;
                }
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                for (LoadingLayout l : layouts) {
                    l.mReleaseLabel = releaseLabel;
                }
            }

            @Override
            public void setLoadingDrawable(Drawable imageDrawable) {
                for (LoadingLayout l : layouts) {
                    l.mLabel.setCompoundDrawablesWithIntrinsicBounds(imageDrawable, null, null, null);
                }
            }

            @Override
            public void setTextTypeface(Typeface typeface) {
                for (LoadingLayout l : layouts) {
                    l.mLabel.setTypeface(typeface);
                }
            }

            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                for (LoadingLayout l : layouts) {
                    l.mSubLabel.setText(label);
                    // A null label hides the sub-label, and any other value shows it.
                    l.mSubLabel.setVisibility(label == null ? GONE : VISIBLE);
                }
            }
        };
    }

    private void setState(State state) {
        mState = state;
        // The footer is used only when the current pull comes from the end.
        LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooter : mHeader;
        switch (state) {
            case RESET:
                mHeader.setVisibility(GONE);
                mFooter.setVisibility(GONE);
                // Clears the padding added while dragging, so the content returns to its resting
                // place.
                setPadding(0, 0, 0, 0);
                break;
            case PULL_TO_REFRESH:
            case RELEASE_TO_REFRESH:
                layout.setVisibility(VISIBLE);
                layout.update(state, false);
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                layout.setVisibility(VISIBLE);
                layout.update(state, true);
                // The padding is also cleared when refreshing. The visible label's own height then
                // keeps it on screen during the refresh.
                setPadding(0, 0, 0, 0);
                if (mCurrentMode == Mode.PULL_FROM_END) {
                    if (mOnRefreshListener2 != null) {
                        mOnRefreshListener2.onPullUpToRefresh(this);
                    } else if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh(this);
                    }
                } else {
                    if (mOnRefreshListener2 != null) {
                        mOnRefreshListener2.onPullDownToRefresh(this);
                    } else if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh(this);
                    }
                }
                break;
            default:
                break;
        }
        if (mOnPullEventListener != null) {
            mOnPullEventListener.onPullEvent(this, state, mCurrentMode);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepts while disabled, manual-only or refreshing, so the child gets touches as
        // usual and no second pull starts mid-refresh.
        if (mMode == Mode.DISABLED || mMode == Mode.MANUAL_REFRESH_ONLY || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Any nonzero distance from the down point starts the drag, once that end is
                // permitted and ready. The start is checked first.
                float dy = event.getY() - mInitialY;
                if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                    mCurrentMode = Mode.PULL_FROM_START;
                    mBeingDragged = true;
                } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    mCurrentMode = Mode.PULL_FROM_END;
                    mBeingDragged = true;
                }
                mLastY = event.getY();
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child view.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mBeingDragged) {
            return super.onTouchEvent(event);
        }
        LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooter : mHeader;
        // The larger of the label's height and 48 dp. At density 2 a label still GONE with height
        // 0 gives 96 px.
        int threshold = Math.max(layout.getHeight(), (int) (48 * getResources().getDisplayMetrics().density));
        // The finger's distance toward the pull direction, never below 0, divided by FRICTION.
        // Example: down at 100, now at 340, pulling from the start gives 120, which passes a 96 px
        // threshold.
        float pulled = Math.max(0f, mCurrentMode == Mode.PULL_FROM_END
                ? mInitialY - event.getY() : event.getY() - mInitialY) / FRICTION;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mCurrentMode == Mode.PULL_FROM_END) {
                    // Padding on the pulled side pushes the content away from that edge by the
                    // pull distance.
                    setPadding(0, 0, 0, (int) pulled);
                } else {
                    setPadding(0, (int) pulled, 0, 0);
                }
                State next = pulled >= threshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                // Calling setState only on a change means listeners see transitions, not every
                // move.
                if (next != mState) {
                    setState(next);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                // Releasing past the threshold starts a refresh and calls a listener. Any shorter
                // pull just resets.
                setState(mState == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
                return true;
            default:
                return true;
        }
    }

    /**
     * The label shown at an end while pulling and refreshing.
     */
    static class LoadingLayout extends LinearLayout {
        /**
         * Package-visible so the proxy from getLoadingLayoutProxy can edit the labels directly.
         */
        final TextView mLabel;
        final TextView mSubLabel;
        CharSequence mPullLabel;
        CharSequence mReleaseLabel;
        CharSequence mRefreshingLabel;

        LoadingLayout(Context context, CharSequence pullLabel, CharSequence releaseLabel) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            mPullLabel = pullLabel;
            mReleaseLabel = releaseLabel;
            // The refreshing label always starts from the loading string, whatever the constructor
            // is given.
            mRefreshingLabel = getResources().getString(R.string.loading);
            mLabel = new TextView(context);
            mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mLabel.setTextColor(Color.parseColor("#666666"));
            mLabel.setText(pullLabel);
            addView(mLabel);
            mSubLabel = new TextView(context);
            mSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mSubLabel.setTextColor(Color.parseColor("#999999"));
            mSubLabel.setVisibility(GONE);
            addView(mSubLabel);
        }

        /**
         * The refreshing flag takes priority. Otherwise RELEASE_TO_REFRESH shows the release
         * label, and every other state shows the pull label.
         */
        void update(State state, boolean refreshing) {
            mLabel.setText(refreshing ? mRefreshingLabel
                    : state == State.RELEASE_TO_REFRESH ? mReleaseLabel : mPullLabel);
        }
    }
}
