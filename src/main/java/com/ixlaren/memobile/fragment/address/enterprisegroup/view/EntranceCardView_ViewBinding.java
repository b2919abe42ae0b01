/*
 * Fills the five public TextView fields of an EntranceCardView from a source view, using their
 * ids, and clears them on unbind. The target is dropped when unbind runs, so that instance can be
 * unbound only once.
 */
package com.ixlaren.memobile.fragment.address.enterprisegroup.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class EntranceCardView_ViewBinding<T extends EntranceCardView> implements Unbinder {
    protected T target;

    @UiThread
    public EntranceCardView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or is not a TextView, so the card layout must
        // define all five ids.
        target.mLocationTv = Utils.findRequiredViewAsType(source, R.id.locationTv, "field 'mLocationTv'", TextView.class);
        target.mContactTv = Utils.findRequiredViewAsType(source, R.id.contactTv, "field 'mContactTv'", TextView.class);
        target.mEmailTv = Utils.findRequiredViewAsType(source, R.id.emailTv, "field 'mEmailTv'", TextView.class);
        target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.phoneTv, "field 'mPhoneTv'", TextView.class);
        target.mWebsiteTv = Utils.findRequiredViewAsType(source, R.id.websiteTv, "field 'mWebsiteTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Checking target guards against a repeated unbind, which would otherwise null the fields
        // of a view that is already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLocationTv = null;
        target.mContactTv = null;
        target.mEmailTv = null;
        target.mPhoneTv = null;
        target.mWebsiteTv = null;
    }
}
