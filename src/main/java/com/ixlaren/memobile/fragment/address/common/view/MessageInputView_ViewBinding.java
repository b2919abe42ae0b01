/*
 * Butter Knife binding for MessageInputView: the constructor resolves the navigation bar and the
 * edit field by id inside the source view and assigns them to the target, and unbind nulls both
 * fields and then the target reference.
 */
package com.ixlaren.memobile.fragment.address.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.edittext.EdittextLayoutView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class MessageInputView_ViewBinding<T extends MessageInputView> implements Unbinder {
  protected T target;

  @UiThread
  public MessageInputView_ViewBinding(T target, View source) {
    this.target = target;

    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNavigationBar'", NavigationBar.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.editlayout, "field 'mSearchLayout'", EdittextLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The cleared target marks the binding as used up, so unbind can run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNavigationBar = null;
    target.mSearchLayout = null;

    this.target = null;
  }
}
