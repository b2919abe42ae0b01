/*
 * Binds four views of an OAMailLoginFragment to its fields through ButterKnife's Utils lookups,
 * and clears them again on unbind. The constructor fills the fields from the source view. unbind
 * nulls the same fields and drops the target, so it may run only once per binding.
 */
package com.ixlaren.memobile.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class OAMailLoginFragment_ViewBinding<T extends OAMailLoginFragment> implements Unbinder {
    protected T target;

    @UiThread
    public OAMailLoginFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent from source or the view has
        // another type, so a layout change fails here at construction.
        target.mInputArea = Utils.findRequiredViewAsType(source, R.id.mInputArea, "field 'mInputArea'", LinearLayout.class);
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.mTvVersion, "field 'mTvVersion'", TextView.class);
        target.mBtnSetting = Utils.findRequiredViewAsType(source, R.id.btnSetting, "field 'mBtnSetting'", TextView.class);
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.mIvBg, "field 'mIvBg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mInputArea = null;
        target.mTvVersion = null;
        target.mBtnSetting = null;
        target.mIvBg = null;

        this.target = null;
    }
}
