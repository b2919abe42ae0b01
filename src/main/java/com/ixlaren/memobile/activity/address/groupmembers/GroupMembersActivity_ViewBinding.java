/*
 * Binds GroupMembersActivity's navigation bar field from the inflated root in the constructor and
 * clears it in unbind. The lookup fails if the navigationBar view is missing or has another type.
 */
package com.ixlaren.memobile.activity.address.groupmembers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class GroupMembersActivity_ViewBinding<T extends GroupMembersActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupMembersActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mNBarNavigation = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNBarNavigation'", NavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check throws on a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNBarNavigation = null;

    this.target = null;
  }
}
