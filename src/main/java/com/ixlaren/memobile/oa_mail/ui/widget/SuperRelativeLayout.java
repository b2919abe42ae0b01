/*
 * A RelativeLayout whose three standard view constructors only pass through to the parent, adding
 * no behaviour of its own, as a plain base for subclasses to extend.
 */
package com.ixlaren.memobile.oa_mail.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout基类，供需要改写测量规则的布局继承
 */
public class SuperRelativeLayout extends RelativeLayout {

    public SuperRelativeLayout(Context context) {
        super(context);
    }

    public SuperRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
