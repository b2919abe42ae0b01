/*
 * Base for custom RelativeLayouts that build their own content in the constructor. The root comes
 * either from a layout resource or from a View the subclass returns; it is attached as the first
 * child and kept as mRootView. ButterKnife then binds annotated fields, and initViews,
 * initListeners and initData run in that order. Every hook runs inside this superclass
 * constructor, so subclass field initializers and constructor bodies have not run yet when the
 * hooks are called.
 */
package com.ixlaren.memobile.oa_mail.ui.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

/**
 * View基类
 */
public abstract class BaseRelativeLayout extends RelativeLayout {
    /**
     * The first child after construction, or null when the subclass supplies no root.
     */
    protected final View mRootView;

    public BaseRelativeLayout(Context context) {
        this(context, null);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Instantiate the view and add it to the container
        int rootViewId = initRootViewById();
        // A nonzero layout id wins over initRootView, and inflating with this as the root attaches
        // the content directly.
        if (rootViewId != 0) {
            View.inflate(context, rootViewId, this);
        } else {
            View rootView = initRootView();
            // With no root, mRootView must still be assigned before returning because it is final;
            // binding and the three init hooks are skipped.
            if (rootView == null) {
                mRootView = null;
                return;
            }

            // The supplied view's params are kept when they are already RelativeLayout params,
            // converted when they are of another type, and defaulted when absent, so addView
            // receives RelativeLayout params on every path.
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            boolean needToUpdateParams = true;
            if (params == null) {
                params = generateDefaultLayoutParams();
            } else if (!(params instanceof RelativeLayout.LayoutParams)) {
                params = new RelativeLayout.LayoutParams(params);
            } else {
                needToUpdateParams = false;
            }
            if (needToUpdateParams) {
                rootView.setLayoutParams(params);
            }

            this.addView(rootView);
        }


        // Nothing else has been added during the constructor, so the first child is the root that
        // was just attached.
        mRootView = getChildAt(0);
        // Binding comes before the hooks so that initViews and the others can use the bound
        // fields.
        ButterKnife.bind(this);

        initViews();
        initListeners();
        initData();
    }

    @Override
    protected RelativeLayout.LayoutParams generateDefaultLayoutParams() {
        return (RelativeLayout.LayoutParams) super.generateDefaultLayoutParams();
    }

    @LayoutRes
    protected abstract int initRootViewById();

    /**
     * Consulted only when initRootViewById returns 0; the default null leaves the layout empty.
     */
    protected View initRootView() {
        return null;
    }

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void initData();

    /**
     * The result type is inferred from the caller, and a mismatched type fails with
     * ClassCastException where the result is assigned.
     */
    protected <V extends View> V searchViewById(@IdRes int id) {
        return findViewById(id);
    }
}
