/*
 * Wires OAMailEmptyView's tip field to the tv_empty_tips view found in the source view, and clears
 * it again on unbind. Each instance unbinds only once: a second unbind throws because the target
 * reference has already been dropped.
 */
package com.ixlaren.memobile.oa_mail.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class OAMailEmptyView_ViewBinding<T extends OAMailEmptyView> implements Unbinder {
    protected T target;

    @UiThread
    public OAMailEmptyView_ViewBinding(T target, View source) {
        this.target = target;

        // Fails with an exception that names the field when source has no such id or the view is
        // not a TextView.
        target.mTVEmptyTips = Utils.findRequiredViewAsType(source, R.id.tv_empty_tips, "field 'mTVEmptyTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mTVEmptyTips = null;


        this.target = null;
    }
}
