/*
 * ButterKnife binding for BaseDetailsReceiverDetailsView. The constructor fills the avatar and
 * name fields from the source view. unbind nulls both fields and the stored target, and a repeated
 * unbind throws.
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

public class BaseDetailsReceiverDetailsView_ViewBinding<T extends BaseDetailsReceiverDetailsView> implements Unbinder {
  protected T target;

  @UiThread
  public BaseDetailsReceiverDetailsView_ViewBinding(T target, View source) {
    this.target = target;

    // Required lookups fail right away if either id is missing from the layout or holds a view of
    // the wrong type.
    target.mCIVReceiverHead = Utils.findRequiredViewAsType(source, R.id.civ_receiver_head, "field 'mCIVReceiverHead'", CircleImageView.class);
    target.mTVReceiverName = Utils.findRequiredViewAsType(source, R.id.tv_receiver_mail, "field 'mTVReceiverName'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so this guard catches a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCIVReceiverHead = null;
    target.mTVReceiverName = null;

    this.target = null;
  }
}
