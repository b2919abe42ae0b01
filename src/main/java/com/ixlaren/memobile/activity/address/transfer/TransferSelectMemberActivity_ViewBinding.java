/*
 * ButterKnife binding for TransferSelectMemberActivity: the constructor looks up the navigation
 * bar by id in the source view and assigns it to the activity field, throwing if that view is
 * missing or of another type.
 */
package com.ixlaren.memobile.activity.address.transfer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class TransferSelectMemberActivity_ViewBinding<T extends TransferSelectMemberActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TransferSelectMemberActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mNBarNavigation = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNBarNavigation'", NavigationBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNBarNavigation = null;

        this.target = null;
    }
}
