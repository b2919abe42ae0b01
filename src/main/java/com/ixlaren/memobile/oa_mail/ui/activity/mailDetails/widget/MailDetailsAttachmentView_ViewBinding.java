/*
 * Binds the attachment item's child widgets and releases them again. The constructor finds five
 * required views inside source by resource id and writes them straight into the target's
 * package-visible fields. unbind later sets those fields to null and drops the target. The
 * constructor must run on the UI thread, and it must finish before the target uses any of these
 * fields.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class MailDetailsAttachmentView_ViewBinding<T extends MailDetailsAttachmentView> implements Unbinder {
  protected T target;

  @UiThread
  public MailDetailsAttachmentView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if an id is missing from source or points to a widget
    // of another type. Its message names the quoted field.
    target.mTVAttachmentTitle = Utils.findRequiredViewAsType(source, R.id.tv_attachment_title, "field 'mTVAttachmentTitle'", TextView.class);
    target.mTVAttachmentSize = Utils.findRequiredViewAsType(source, R.id.tv_attachment_size, "field 'mTVAttachmentSize'", TextView.class);
    target.mIVAttachmentIcon = Utils.findRequiredViewAsType(source, R.id.iv_attachment_icon, "field 'mIVAttachmentIcon'", ImageView.class);
    target.mIVMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIVMore'", ImageView.class);
    target.mPBAttachmentProgress = Utils.findRequiredViewAsType(source, R.id.pb_attachment_progress, "field 'mPBAttachmentProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call throws. Pair each binding with
    // a single unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTVAttachmentTitle = null;
    target.mTVAttachmentSize = null;
    target.mIVAttachmentIcon = null;
    target.mIVMore = null;
    target.mPBAttachmentProgress = null;

    // Clearing the reference lets the bound view be collected even if this binder is kept.
    this.target = null;
  }
}
