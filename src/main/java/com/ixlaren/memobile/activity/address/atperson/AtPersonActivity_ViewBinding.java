/*
 * Connects AtPersonActivity's navigation bar field to the view with id navigationBar inside a
 * given root view, and detaches it again. unbind clears both the field and the held target, so a
 * second call throws IllegalStateException.
 */
package com.ixlaren.memobile.activity.address.atperson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class AtPersonActivity_ViewBinding<T extends AtPersonActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AtPersonActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the root view has no view with this id or that view is not a NavigationBar.
        target.mNBarNavigation = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNBarNavigation'", NavigationBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNBarNavigation = null;

        this.target = null;
    }
}
