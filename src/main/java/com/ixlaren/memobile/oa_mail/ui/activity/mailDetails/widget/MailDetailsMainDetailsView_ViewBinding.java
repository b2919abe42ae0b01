/*
 * Connects MailDetailsMainDetailsView to its content container, its attachment area and its
 * attachment RecyclerView, and later disconnects them. The constructor must run before that view's
 * initViews, because the RecyclerView setup and setAttachmentList use these fields.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class MailDetailsMainDetailsView_ViewBinding<T extends MailDetailsMainDetailsView> implements Unbinder {
  protected T target;

  @UiThread
  public MailDetailsMainDetailsView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup needs the id to exist in source with the stated type; otherwise binding stops
    // with an error naming the field.
    target.mMRLContentParent = Utils.findRequiredViewAsType(source, R.id.mrl_content_parent, "field 'mMRLContentParent'", RelativeLayout.class);
    target.mRLAttachmentArea = Utils.findRequiredViewAsType(source, R.id.rl_attachment_area, "field 'mRLAttachmentArea'", RelativeLayout.class);
    target.mRVAttachmentList = Utils.findRequiredViewAsType(source, R.id.rv_attachment_list, "field 'mRVAttachmentList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared binder throws here, so unbind must be called only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMRLContentParent = null;
    target.mRLAttachmentArea = null;
    target.mRVAttachmentList = null;

    // The target reference is dropped only after all three fields are nulled.
    this.target = null;
  }
}
