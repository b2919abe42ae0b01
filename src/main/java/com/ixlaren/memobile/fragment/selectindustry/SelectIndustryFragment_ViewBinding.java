package com.ixlaren.memobile.fragment.selectindustry;

import android.support.annotation.at;
import android.support.annotation.i;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.e;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.secondmenu.SecondMenuSelectView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

/**
 * @classDescription 选择行业方向Fragment控件绑定类
 */

public class SelectIndustryFragment_ViewBinding<T extends SelectIndustryFragment> implements Unbinder {
    /**
     * Bound fragment; null once unbind has run.
     */
    protected T target;

    @at
    public SelectIndustryFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.mTopBar = e.b(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
        target.mSMSV = e.b(source, R.id.mSMSV, "field 'mSMSV'", SecondMenuSelectView.class);
    }

    @Override
    @i
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTopBar = null;
        target.mSMSV = null;
        this.target = null;
    }
}
