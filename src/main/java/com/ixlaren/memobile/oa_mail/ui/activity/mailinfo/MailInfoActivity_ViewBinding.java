/*
 * Assigns the activity's annotated view fields by looking up each id in the given root view, and
 * clears them again in unbind. Utils.findRequiredViewAsType throws if an id is absent or the view
 * has another type. unbind can succeed only once: it nulls target, so a second call throws
 * IllegalStateException.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class MailInfoActivity_ViewBinding<T extends MailInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MailInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.mIvHead, "field 'mIvHead'", ImageView.class);
    target.mTvEmailTop = Utils.findRequiredViewAsType(source, R.id.mTvEmailTop, "field 'mTvEmailTop'", TextView.class);
    target.mBtnSendMail = Utils.findRequiredViewAsType(source, R.id.mBtnSendMail, "field 'mBtnSendMail'", LinearLayout.class);
    target.mTvEmailBottom = Utils.findRequiredViewAsType(source, R.id.mTvEmailBottom, "field 'mTvEmailBottom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After unbind the activity's view fields are null, so later access to them fails.
    target.mTopBar = null;
    target.mIvHead = null;
    target.mTvEmailTop = null;
    target.mBtnSendMail = null;
    target.mTvEmailBottom = null;

    this.target = null;
  }
}
