/*
 * A FrameLayout that sets its own visibility from how many children it has. The constructor and
 * every child add or remove call changeVisibility, which applies mAppear when there is at least
 * one child and mDisAppear when there are none. The two setters only store new values; they take
 * effect at the next child add or remove.
 */
package com.ixlaren.memobile.view.autovisibleframelayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * <p>描述：自动根据子视图情况改变自身状态的FrameLayout,当有子View的时候，变得可见。反之，变得不可见</p>
 */
public class AutoVisibilityFrameLayout extends FrameLayout {
    /**
     * Visibility to apply while at least one child is present; mDisAppear is the one used when
     * there are none.
     */
    private int mAppear = View.VISIBLE;
    private int mDisAppear = View.GONE;

    public AutoVisibilityFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public AutoVisibilityFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoVisibilityFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A freshly constructed layout has no children yet, so it starts with mDisAppear, which is
        // GONE unless changed.
        changeVisibility();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The super call comes first so the layout's own handling of the new child is done before
        // the count is checked.
        changeVisibility();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        changeVisibility();
    }

    /**
     * 根据子view的数量 改变自身的可见性
     */
    private void changeVisibility() {
        final int old = getVisibility();
        final int lastVisibility = getChildCount() > 0 ? mAppear : mDisAppear;
        // setVisibility is skipped when the state already matches, so adding a second child does
        // not reapply the same value.
        if (old != lastVisibility) {
            setVisibility(lastVisibility);
        }
    }

    /**
     * 设置当存在子view时 自身的可见性
     */
    public void setVisibilityWhenHasChild(int visibility) {
        // The value is not applied here; call this before children are added or changed, or the
        // old value stays in effect.
        mAppear = visibility;
    }

    /**
     * 设置当不存在子view时 自身的可见性
     */
    public void setVisibilityWhenNoneChild(int visibility) {
        mDisAppear = visibility;
    }
}
