/*
 * Binds the top bar and the text input to the fragment's fields and clears them again on unbind.
 * The constructor fails if either view id is absent from source or has the wrong type. A single
 * instance holds the target until unbind, and unbind may be called only once.
 */
package com.ixlaren.memobile.fragment.inputinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.edittext.EdittextLayoutView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class InformationInputFragment_ViewBinding<T extends InformationInputFragment> implements Unbinder {
    protected T target;

    @UiThread
    public InformationInputFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
        // The view id mEtName is bound to the field mEt.
        target.mEt = Utils.findRequiredViewAsType(source, R.id.mEtName, "field 'mEt'", EdittextLayoutView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTopBar = null;
        target.mEt = null;

        this.target = null;
    }
}
