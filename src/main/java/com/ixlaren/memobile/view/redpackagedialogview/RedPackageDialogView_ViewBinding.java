package com.ixlaren.memobile.view.redpackagedialogview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

/**
 * Binds the close button, open button and message text to the target. Each lookup throws if the
 * view is absent or has another type.
 */
public class RedPackageDialogView_ViewBinding<T extends RedPackageDialogView> implements Unbinder {
    protected T target;

    @UiThread
    public RedPackageDialogView_ViewBinding(T target, View source) {
        this.target = target;

        target.mIVClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIVClose'", ImageView.class);
        target.mIVOpenRedPackage = Utils.findRequiredViewAsType(source, R.id.iv_open_red_package, "field 'mIVOpenRedPackage'", ImageView.class);
        target.mTVMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTVMessage'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIVClose = null;
        target.mIVOpenRedPackage = null;
        target.mTVMessage = null;
        this.target = null;
    }
}
