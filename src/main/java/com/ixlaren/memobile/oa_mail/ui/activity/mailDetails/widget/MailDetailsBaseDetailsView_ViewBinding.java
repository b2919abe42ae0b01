/*
 * Attaches the five widgets of the basic details header to MailDetailsBaseDetailsView and detaches
 * them again. The constructor looks each widget up in source by id and assigns it to the matching
 * field. unbind nulls every field and then the target, so it can succeed only once per binder.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.circleimageview.CircleImageView;

public class MailDetailsBaseDetailsView_ViewBinding<T extends MailDetailsBaseDetailsView> implements Unbinder {
  protected T target;

  @UiThread
  public MailDetailsBaseDetailsView_ViewBinding(T target, View source) {
    this.target = target;

    // The avatar is looked up as CircleImageView, so the layout must use that widget type for
    // civ_sender_head or the lookup fails.
    target.mCIVSenderHead = Utils.findRequiredViewAsType(source, R.id.civ_sender_head, "field 'mCIVSenderHead'", CircleImageView.class);
    target.mTVMailSenderName = Utils.findRequiredViewAsType(source, R.id.tv_mail_sender_name, "field 'mTVMailSenderName'", TextView.class);
    target.mTVMailSendTime = Utils.findRequiredViewAsType(source, R.id.tv_mail_send_time, "field 'mTVMailSendTime'", TextView.class);
    target.mTVMailReceiverName = Utils.findRequiredViewAsType(source, R.id.tv_receiver_name, "field 'mTVMailReceiverName'", TextView.class);
    target.mTVDetails = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'mTVDetails'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind reaches this check with target already cleared and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCIVSenderHead = null;
    target.mTVMailSenderName = null;
    target.mTVMailSendTime = null;
    target.mTVMailReceiverName = null;
    target.mTVDetails = null;

    // Dropping the target last ensures every field is nulled before the binder forgets the view.
    this.target = null;
  }
}
