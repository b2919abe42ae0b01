/*
 * ButterKnife binding for GroupMemberListView: the constructor looks up three required views in
 * source by id and assigns them to the target's public fields, and unbind sets those fields back
 * to null and drops the target.
 */
package com.ixlaren.memobile.fragment.address.group.memberlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.view.AddressSortView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class GroupMemberListView_ViewBinding<T extends GroupMemberListView> implements Unbinder {
    protected T target;

    @UiThread
    public GroupMemberListView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when a view is missing or of another type; the string names
        // the field in that error.
        target.mNBarNavigation = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNBarNavigation'", NavigationBar.class);
        target.mAddressView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'mAddressView'", AddressSortView.class);
        target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.layoutSearch, "field 'mSearchLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding works once; a second call throws because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNBarNavigation = null;
        target.mAddressView = null;
        target.mSearchLayout = null;

        this.target = null;
    }
}
