package com.ixlaren.memobile.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

/**
 * Base of the item views made from a layout: the layout of {@link #getLayoutId()} is inflated into
 * the view and its views bound, before the subclass's constructor body runs. Subclasses place
 * children with RelativeLayout rules (BaseExtensionBar's pager sits above its tab bar).
 */
public abstract class BaseItemView extends RelativeLayout {

    public BaseItemView(Context context) {
        this(context, null);
    }

    public BaseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRootView();
    }

    protected void initRootView() {
        // 0 means no layout: nothing is inflated or bound.
        if (getLayoutId() != 0) {
            View.inflate(getContext(), getLayoutId(), this);
            ButterKnife.bind(this);
        }
    }

    protected abstract int getLayoutId();
}
