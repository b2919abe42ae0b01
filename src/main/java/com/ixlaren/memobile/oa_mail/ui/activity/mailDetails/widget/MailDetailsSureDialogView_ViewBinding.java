/*
 * Binds the tip text and the cancel and sure buttons to MailDetailsSureDialogView and releases
 * them. The constructor assigns each required view found in source to the matching field, and
 * unbind nulls all three fields and then the target.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class MailDetailsSureDialogView_ViewBinding<T extends MailDetailsSureDialogView> implements Unbinder {
  protected T target;

  @UiThread
  public MailDetailsSureDialogView_ViewBinding(T target, View source) {
    this.target = target;

    // All three views are looked up as TextView, so even the buttons must be TextViews or
    // subclasses of it.
    target.mTVCancelTips = Utils.findRequiredViewAsType(source, R.id.tv_cancel_tips, "field 'mTVCancelTips'", TextView.class);
    target.mTVCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTVCancel'", TextView.class);
    target.mTVSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'mTVSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The check turns a second unbind into an IllegalStateException instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTVCancelTips = null;
    target.mTVCancel = null;
    target.mTVSure = null;

    this.target = null;
  }
}
