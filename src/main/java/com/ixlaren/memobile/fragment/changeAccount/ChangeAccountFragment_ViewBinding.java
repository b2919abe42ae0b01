/*
 * Connects the fragment's three view fields to views in the inflated layout and clears them again.
 * The constructor looks up each id in source and casts the view to the field's type, failing if a
 * view is missing or has another type. unbind nulls the fields and the stored target.
 */
package com.ixlaren.memobile.fragment.changeAccount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.circleloadingview.CircleLoadingView;
import com.ixlaren.memobile.view.refreshrecyclerview.SuperRefreshRecyclerView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class ChangeAccountFragment_ViewBinding<T extends ChangeAccountFragment> implements Unbinder {

    protected T target;


    @UiThread
    public ChangeAccountFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
        target.mRV = Utils.findRequiredViewAsType(source, R.id.mRv, "field 'mRV'", SuperRefreshRecyclerView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.mLoading, "field 'mLoading'", CircleLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, since the first one sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTopBar = null;
        target.mRV = null;
        target.mLoading = null;

        this.target = null;
    }
}
