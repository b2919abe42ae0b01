/*
 * ButterKnife binding for BaseDetailsSenderDetailsView. The constructor resolves the avatar, name
 * and mail views by id and writes them into the target's fields. unbind clears all three fields
 * and then the target, so it can only run once.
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

public class BaseDetailsSenderDetailsView_ViewBinding<T extends BaseDetailsSenderDetailsView> implements Unbinder {
  protected T target;

  @UiThread
  public BaseDetailsSenderDetailsView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a mismatched view type fails during binding and
    // not later at a setter.
    target.mCIVSenderHead = Utils.findRequiredViewAsType(source, R.id.civ_sender_head, "field 'mCIVSenderHead'", CircleImageView.class);
    target.mTVSenderName = Utils.findRequiredViewAsType(source, R.id.tv_sender_name, "field 'mTVSenderName'", TextView.class);
    target.mTVSenderMail = Utils.findRequiredViewAsType(source, R.id.tv_sender_mail, "field 'mTVSenderMail'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here, because the target became null when the first one finished.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCIVSenderHead = null;
    target.mTVSenderName = null;
    target.mTVSenderMail = null;

    this.target = null;
  }
}
