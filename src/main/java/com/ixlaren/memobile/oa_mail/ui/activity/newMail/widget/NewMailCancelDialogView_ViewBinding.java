/*
 * Connects NewMailCancelDialogView's annotated fields to the views in its layout. The constructor
 * looks up each required id in the source view and stores the cast result on the target. unbind
 * reverses this once by clearing the fields and the held target.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class NewMailCancelDialogView_ViewBinding<T extends NewMailCancelDialogView> implements Unbinder
{
    protected T target;

    @UiThread
    public NewMailCancelDialogView_ViewBinding(T target, View source)
    {
        this.target = target;

        target.mTVCancelTips = Utils.findRequiredViewAsType(source, R.id.tv_cancel_tips, "field 'mTVCancelTips'", TextView.class);
        target.mTVCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTVCancel'", TextView.class);
        target.mTVSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'mTVSure'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // A null target means unbind has already run, so a second call fails instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTVCancelTips = null;
        target.mTVCancel = null;
        target.mTVSure = null;

        // Dropping the target lets the view be freed and marks this binding as used up.
        this.target = null;
    }
}
