/*
 * Binding for HomeBottomButton that fills its icon and text fields from a source view by id and
 * clears them on unbind.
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

public class HomeBottomButton_ViewBinding<T extends HomeBottomButton> implements Unbinder {
    protected T target;

    @UiThread
    public HomeBottomButton_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and
        // the error names the quoted field.
        target.mIVButtonIcon = Utils.findRequiredViewAsType(source, R.id.iv_button_icon, "field 'mIVButtonIcon'", ImageView.class);
        target.mTVButtonText = Utils.findRequiredViewAsType(source, R.id.tv_button_text, "field 'mTVButtonText'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIVButtonIcon = null;
        target.mTVButtonText = null;

        this.target = null;
    }
}
