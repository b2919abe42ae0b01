/*
 * Variant of CommonSearchView that only changes the inflated layout, returning view_searchlayout2
 * from getLayoutId; all construction goes through the parent constructors.
 */
package com.ixlaren.memobile.view.searchview;

import android.content.Context;
import android.util.AttributeSet;

import com.ixlaren.memobile.R;

public class CommonSearchView2 extends CommonSearchView {

    public CommonSearchView2(Context context) {
        super(context);
    }

    public CommonSearchView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_searchlayout2;
    }
}
