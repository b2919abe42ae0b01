package com.ixlaren.memobile.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the views that draw themselves (loading circles, arrows, progress rings): the three
 * View constructors and dp conversion.
 */
public class BaseView extends View {

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
