/*
 * LinearLayout base that builds its content in the constructor only when layoutImmediately returns
 * true; otherwise subclasses call initRootView themselves later.
 */
package com.ixlaren.memobile.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

/**
 * <pre>
 *     desc   : base简单封装的Linear原型类
 * </pre>
 */
public abstract class BaseLinearLayout extends LinearLayout {

    public BaseLinearLayout(Context context) {
        this(context, null);
    }

    public BaseLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (layoutImmediately()) {
            initRootView();
        }
    }

    protected abstract boolean layoutImmediately();

    /**
     * A non-zero layout id is inflated and bound with ButterKnife; the default id 0 calls
     * initChildView instead, for views built in code.
     */
    protected void initRootView() {
        final int rootViewId = getLayoutId();
        if (rootViewId != 0) {
            View.inflate(getContext(), rootViewId, this);
            ButterKnife.bind(this);
        } else {
            initChildView();
        }
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initChildView() {}
}
