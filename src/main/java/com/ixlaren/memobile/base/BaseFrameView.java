/*
 * Frame layout base whose constructors all funnel into the three-argument one, which inflates
 * getLayoutId into this view and binds ButterKnife fields when that id is non-zero.
 */
package com.ixlaren.memobile.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

/**
 * <pre>
 *     desc   : base简单封装的frame原型类
 * </pre>
 */
public abstract class BaseFrameView extends FrameLayout {

    public BaseFrameView(@NonNull Context context) {
        this(context, null);
    }

    public BaseFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRootView();
    }

    /**
     * Runs inside the constructor, before subclass fields are initialized, so getLayoutId must not
     * rely on them.
     */
    protected void initRootView() {
        if (getLayoutId() != 0) {
            View.inflate(getContext(), getLayoutId(), this);
            ButterKnife.bind(this);
        }
    }

    protected abstract int getLayoutId();
}
