/*
 * Fills the fragment's three view fields from the root view by id, checking each view's type, and
 * empties them again on unbind.
 */
package com.ixlaren.memobile.fragment.accountmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class AccountManageFragment_ViewBinding<T extends AccountManageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AccountManageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with the field name in its message if the id is missing or the view has
    // another type.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.mLayout, "field 'mLayout'", LinearLayout.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.mTvTips, "field 'mTvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mLayout = null;
    target.mTvTips = null;

    this.target = null;
  }
}
