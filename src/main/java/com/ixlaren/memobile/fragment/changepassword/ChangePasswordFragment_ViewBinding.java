/*
 * Connects the fragment's three @BindView fields to views found in the given root view and clears
 * them again on unbind. findRequiredViewAsType fails when a view is missing or has the wrong type.
 */
package com.ixlaren.memobile.fragment.changepassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.button.IOSSwitchButton;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class ChangePasswordFragment_ViewBinding<T extends ChangePasswordFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChangePasswordFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.mLayout, "field 'mLayout'", LinearLayout.class);
    target.mBtnEnablePwdShown = Utils.findRequiredViewAsType(source, R.id.mBtnEnablePwdShown, "field 'mBtnEnablePwdShown'", IOSSwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mLayout = null;
    target.mBtnEnablePwdShown = null;

    this.target = null;
  }
}
