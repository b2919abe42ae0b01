/*
 * ButterKnife binding for BaseDetailsSubjectView. It assigns the subject and send-time text views
 * from the source, and unbind nulls them along with the target.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class BaseDetailsSubjectView_ViewBinding<T extends BaseDetailsSubjectView> implements Unbinder {
  protected T target;

  @UiThread
  public BaseDetailsSubjectView_ViewBinding(T target, View source) {
    this.target = target;

    // The lookups are required, so a layout missing tv_subject or tv_send_time fails at
    // construction.
    target.mTVSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'mTVSubject'", TextView.class);
    target.mTVSendTime = Utils.findRequiredViewAsType(source, R.id.tv_send_time, "field 'mTVSendTime'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call left the target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTVSubject = null;
    target.mTVSendTime = null;

    this.target = null;
  }
}
