/*
 * Binds a LocationChatItemView to its inflated content root, map image and address text by id, and
 * clears those references in unbind. Each lookup throws if its view is missing or has the wrong
 * type.
 */
package com.ixlaren.memobile.view.chatitemview.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.progressroundimageview.ProgressRoundImageView;

public class LocationChatItemView_ViewBinding<T extends LocationChatItemView> implements Unbinder {
    protected T target;

    @UiThread
    public LocationChatItemView_ViewBinding(T target, View source) {
        this.target = target;

        target.mContentRootView = Utils.findRequiredViewAsType(source, R.id.rl_rootview, "field 'mContentRootView'", RelativeLayout.class);
        target.mPRIV = Utils.findRequiredViewAsType(source, R.id.priv_locationmap, "field 'mPRIV'", ProgressRoundImageView.class);
        target.mTV = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws here because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mContentRootView = null;
        target.mPRIV = null;
        target.mTV = null;

        this.target = null;
    }
}
