/*
 * Abstract ViewGroup base that subclasses extend to measure and lay out children themselves; its
 * constructors chain together so drawing is turned on however the view is created.
 */
package com.ixlaren.memobile.oa_mail.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 自定义ViewGroup基类，子类自行测量与布局子控件
 */
public abstract class BaseViewGroup extends ViewGroup {

    public BaseViewGroup(Context context) {
        this(context, null);
    }

    public BaseViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the drawing setting below applies every time.
     */
    public BaseViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; subclasses draw lines and backgrounds themselves.
        setWillNotDraw(false);
    }
}
