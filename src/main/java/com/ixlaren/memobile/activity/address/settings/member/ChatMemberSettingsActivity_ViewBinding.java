/*
 * Binds the activity's navigation bar and settings list to their layout views by id, failing at
 * once if either view is missing or has the wrong type. unbind nulls both fields and the target.
 */
package com.ixlaren.memobile.activity.address.settings.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.address.settings.group.view.GroupSettingRecycleView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class ChatMemberSettingsActivity_ViewBinding<T extends ChatMemberSettingsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChatMemberSettingsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mNBarNavigation = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNBarNavigation'", NavigationBar.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecycleView'", GroupSettingRecycleView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target is null after the first unbind, so a second call throws instead of silently
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNBarNavigation = null;
    target.mRecycleView = null;

    this.target = null;
  }
}
