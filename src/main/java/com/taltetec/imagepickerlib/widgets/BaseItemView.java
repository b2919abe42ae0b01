package com.taltetec.imagepickerlib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

/**
 * Item view that inflates its layout, binds its views and loads its colours once built.
 */
public abstract class BaseItemView extends LinearLayout {

    public BaseItemView(Context context) {
        this(context, null);
    }

    public BaseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, getLayoutId(), this);
        ButterKnife.bind(this);
        initColor();
    }

    protected abstract int getLayoutId();

    /** Loads the colours the view draws with. */
    protected abstract void initColor();
}
