/*
 * Binds the two views of SelectLocationFragment by id on construction and clears them in unbind.
 * Utils.findRequiredViewAsType throws if a view is missing or has another type, and names the
 * field in its message.
 */
package com.ixlaren.memobile.fragment.selectlocation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.secondmenu.SecondMenuSelectView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

/**
 * SelectLocation Fragment ButterKnife代码
 */
public class SelectLocationFragment_ViewBinding<T extends SelectLocationFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SelectLocationFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
        target.mSMSV = Utils.findRequiredViewAsType(source, R.id.mSMSV, "field 'mSMSV'", SecondMenuSelectView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTopBar = null;
        target.mSMSV = null;

        this.target = null;
    }
}
