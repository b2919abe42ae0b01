/*
 * Binding for HomeTopBarTitleView that looks up its title, subtitle and open/close views in a
 * source view and clears them on unbind.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class HomeTopBarTitleView_ViewBinding <T extends HomeTopBarTitleView> implements Unbinder {
    protected T target;

    @UiThread
    public HomeTopBarTitleView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted field
        // name appears in that error.
        target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'mTVTitle'", TextView.class);
        target.mTVSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTVSubTitle'", TextView.class);
        target.mIVOpenClose = Utils.findRequiredViewAsType(source, R.id.iv_open_close, "field 'mIVOpenClose'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTVTitle = null;
        target.mTVSubTitle = null;
        target.mIVOpenClose = null;

        this.target = null;
    }
}
