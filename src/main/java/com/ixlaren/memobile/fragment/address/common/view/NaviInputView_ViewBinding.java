/*
 * Butter Knife binding for NaviInputView that fills the navigation bar from navigationBar and the
 * input list from inputLayout, casting each to its field type, and clears both on unbind.
 */
package com.ixlaren.memobile.fragment.address.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class NaviInputView_ViewBinding<T extends NaviInputView> implements Unbinder {
  protected T target;

  @UiThread
  public NaviInputView_ViewBinding(T target, View source) {
    this.target = target;

    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNavigationBar'", NavigationBar.class);
    // The inputLayout view must be an InputRecycleView, not a plain AddressRecycleView.
    target.mInputRecycleView = Utils.findRequiredViewAsType(source, R.id.inputLayout, "field 'mInputRecycleView'", InputRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call left the target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNavigationBar = null;
    target.mInputRecycleView = null;

    this.target = null;
  }
}
