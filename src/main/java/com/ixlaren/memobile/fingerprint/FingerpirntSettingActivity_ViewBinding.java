/*
 * Connects the activity's top bar and item layout fields to their views by id, failing right away
 * if either view is missing or has the wrong type. unbind clears both fields and the target, and a
 * second unbind throws IllegalStateException.
 */
package com.ixlaren.memobile.fingerprint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class FingerpirntSettingActivity_ViewBinding<T extends FingerpirntSettingActivity> implements Unbinder {

    protected T target;

    @UiThread
    public FingerpirntSettingActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.mLayout, "field 'mLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTopBar = null;
        target.mLayout = null;

        this.target = null;
    }
}
