/*
 * Assigns ContactUsFragment's annotated view fields from views found by id in a given root view,
 * and clears them again on unbind.
 */
package com.ixlaren.memobile.fragment.contactus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class ContactUsFragment_ViewBinding<T extends ContactUsFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ContactUsFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup requires the id to exist with the given type; the quoted field name labels
        // the error raised otherwise.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.mLayout, "field 'mLayout'", LinearLayout.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.mTvName, "field 'mTvName'", TextView.class);
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.mTvVersion, "field 'mTvVersion'", TextView.class);
        target.mTvCopyRight = Utils.findRequiredViewAsType(source, R.id.mTvCopyRight, "field 'mTvCopyRight'", TextView.class);
        target.mIvApp = Utils.findRequiredViewAsType(source, R.id.mIvApp, "field 'mIvApp'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field stops the fragment from keeping references to its old views after
        // unbinding.
        target.mTopBar = null;
        target.mLayout = null;
        target.mTvName = null;
        target.mTvVersion = null;
        target.mTvCopyRight = null;
        target.mIvApp = null;

        this.target = null;
    }
}
