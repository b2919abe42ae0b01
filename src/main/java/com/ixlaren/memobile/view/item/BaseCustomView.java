package com.ixlaren.memobile.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row view that inflates its own layout in {@link #initUI(Context)} and finds its children
 * through {@link #getViewById(int)}.
 */
public abstract class BaseCustomView extends LinearLayout {

    protected Context mContext;
    protected View rootView;

    public BaseCustomView(Context context) {
        super(context);
        mContext = context;
    }

    public BaseCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public abstract void initUI(Context context);

    public View getViewById(int id) {
        return rootView == null ? findViewById(id) : rootView.findViewById(id);
    }
}
