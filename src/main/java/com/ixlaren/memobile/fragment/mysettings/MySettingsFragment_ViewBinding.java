/*
 * Butter Knife binding that finds the fragment's top bar and content view by id in the given root
 * view and assigns them to its fields, failing when either view is missing or has the wrong type;
 * unbind clears both fields and the target.
 */
package com.ixlaren.memobile.fragment.mysettings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.mysettings.view.MySettingContentView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class MySettingsFragment_ViewBinding<T extends MySettingsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MySettingsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", MySettingContentView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.contentView = null;

    this.target = null;
  }
}
