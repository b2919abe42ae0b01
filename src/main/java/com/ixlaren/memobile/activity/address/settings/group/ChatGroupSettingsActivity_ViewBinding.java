/*
 * Butter Knife binder for ChatGroupSettingsActivity. The constructor looks up five views by id in
 * the given root and assigns them to the activity's public fields; each view must exist and have
 * the stated type. unbind nulls the same five fields and then target, so a second unbind throws
 * IllegalStateException.
 */
package com.ixlaren.memobile.activity.address.settings.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.address.settings.group.view.GroupSettingRecycleView;
import com.ixlaren.memobile.view.button.ColorBackgroundButton;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class ChatGroupSettingsActivity_ViewBinding<T extends ChatGroupSettingsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChatGroupSettingsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is missing or the
    // view has another type.
    target.mNBarNavigation = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNBarNavigation'", NavigationBar.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.mBottomLayout, "field 'mBottomLayout'", LinearLayout.class);
    target.mExitGourpBtn = Utils.findRequiredViewAsType(source, R.id.exitGourpBtn, "field 'mExitGourpBtn'", ColorBackgroundButton.class);
    target.mDisolveGroupBtn = Utils.findRequiredViewAsType(source, R.id.disolveGroupBtn, "field 'mDisolveGroupBtn'", ColorBackgroundButton.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecycleView'", GroupSettingRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Cleared in the same order as they were bound, after the repeat-call check has passed.
    target.mNBarNavigation = null;
    target.mBottomLayout = null;
    target.mExitGourpBtn = null;
    target.mDisolveGroupBtn = null;
    target.mRecycleView = null;

    this.target = null;
  }
}
