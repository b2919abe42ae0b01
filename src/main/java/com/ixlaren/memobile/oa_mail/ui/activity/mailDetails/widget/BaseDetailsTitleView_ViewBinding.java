/*
 * ButterKnife binding for BaseDetailsTitleView. The constructor assigns the title text view, and
 * unbind clears it and then the target.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class BaseDetailsTitleView_ViewBinding<T extends BaseDetailsTitleView> implements Unbinder {
  protected T target;

  @UiThread
  public BaseDetailsTitleView_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup, so it fails at once if tv_title is absent or is not a TextView.
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTVTitle'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTVTitle = null;

    this.target = null;
  }
}
