/*
 * Binds the list and progress views from the inflated layout into a LocalFileFragment, and clears
 * them again on unbind.
 */
package com.ixlaren.memobile.filepicker.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class LocalFileFragment_ViewBinding<T extends LocalFileFragment> implements Unbinder {
    protected T target;

    @UiThread
    public LocalFileFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type.
        target.mElv = Utils.findRequiredViewAsType(source, R.id.mElv, "field 'mElv'", ExpandableListView.class);
        target.mPb = Utils.findRequiredViewAsType(source, R.id.mPb, "field 'mPb'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mElv = null;
        target.mPb = null;

        this.target = null;
    }
}
