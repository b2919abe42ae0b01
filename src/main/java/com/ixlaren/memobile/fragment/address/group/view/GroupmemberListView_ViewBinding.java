/*
 * Sets the three GroupmemberListView fields from child views by ID and nulls them again on unbind.
 */
package com.ixlaren.memobile.fragment.address.group.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.view.AddressSortView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class GroupmemberListView_ViewBinding<T extends GroupmemberListView> implements Unbinder {
  protected T target;

  @UiThread
  public GroupmemberListView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an ID is absent or its view is not of the given class, and
    // it names the field in the message.
    target.mNBarNavigation = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNBarNavigation'", NavigationBar.class);
    target.mAddressSortView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'mAddressSortView'", AddressSortView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.layoutSearch, "field 'mSearchLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops this binder's hold on the child views.
    target.mNBarNavigation = null;
    target.mAddressSortView = null;
    target.mSearchLayout = null;

    this.target = null;
  }
}
