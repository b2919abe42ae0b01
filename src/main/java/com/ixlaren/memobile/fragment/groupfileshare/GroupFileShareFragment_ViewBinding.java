/*
 * ButterKnife binding for GroupFileShareFragment. The constructor finds the top bar, the list and
 * the empty view in the root view by id and assigns them to the fragment's fields. unbind clears
 * those fields and drops the target.
 */
package com.ixlaren.memobile.fragment.groupfileshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.refreshrecyclerview.SuperRefreshRecyclerView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class GroupFileShareFragment_ViewBinding<T extends GroupFileShareFragment> implements Unbinder {
    protected T target;

    @UiThread
    public GroupFileShareFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
        target.mRV = Utils.findRequiredViewAsType(source, R.id.mRV, "field 'mRV'", SuperRefreshRecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.mEmptyView, "field 'mEmptyView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTopBar = null;
        target.mRV = null;
        target.mEmptyView = null;

        this.target = null;
    }
}
