/*
 * Binds the QRCodeFragment's six view fields to views looked up by id in the inflated layout, then
 * clears them again when unbind is called.
 */
package com.ixlaren.memobile.fragment.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class QRCodeFragment_ViewBinding<T extends QRCodeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public QRCodeFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or has the wrong type. The quoted
        // text names the field in that error.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
        target.mIvCode = Utils.findRequiredViewAsType(source, R.id.mIvCode, "field 'mIvCode'", ImageView.class);
        target.mAppLabel = Utils.findRequiredViewAsType(source, R.id.mAppLabel, "field 'mAppLabel'", TextView.class);
        target.mIconLarge = Utils.findRequiredViewAsType(source, R.id.mIconLarge, "field 'mIconLarge'", ImageView.class);
        target.mIconSmall = Utils.findRequiredViewAsType(source, R.id.mIconSmall, "field 'mIconSmall'", ImageView.class);
        // Layout id tvTips is bound to the field mTvTips.
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'mTvTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Because target is set to null at the end, a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTopBar = null;
        target.mIvCode = null;
        target.mAppLabel = null;
        target.mIconLarge = null;
        target.mIconSmall = null;
        target.mTvTips = null;

        this.target = null;
    }
}
