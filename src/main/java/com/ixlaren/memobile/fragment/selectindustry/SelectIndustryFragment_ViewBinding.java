/*
 * Fills the fragment's navigation bar and two-level menu fields with views found by id in the
 * given root, and clears them again on unbind. The constructor fails if either view is missing or
 * of another type.
 */
package com.ixlaren.memobile.fragment.selectindustry;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.secondmenu.SecondMenuSelectView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

/**
 * @classDescription 选择行业方向Fragment控件绑定类
 */

public class SelectIndustryFragment_ViewBinding<T extends SelectIndustryFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SelectIndustryFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
        target.mSMSV = Utils.findRequiredViewAsType(source, R.id.mSMSV, "field 'mSMSV'", SecondMenuSelectView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled by the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTopBar = null;
        target.mSMSV = null;
        this.target = null;
    }
}
