/*
 * Looks up the fragment's top bar and content layout by id in the given root view and writes them
 * into its fields. unbind clears both fields and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.ixlaren.memobile.fragment.accountsafe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class AccountSafeFragment_ViewBinding<T extends AccountSafeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AccountSafeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, so the
    // layout must contain both views.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.mLayoutContent, "field 'mLayoutContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mLayoutContent = null;

    this.target = null;
  }
}
