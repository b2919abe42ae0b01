/*
 * Looks up the five views an AddressBookView needs under the source view by id and assigns them to
 * its fields, then on unbind nulls all five and drops the target.
 */
package com.ixlaren.memobile.fragment.address.addressbook.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.common.view.AddressRecycleView;
import com.ixlaren.memobile.fragment.address.view.NaviScrollView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class AddressBookView_ViewBinding<T extends AddressBookView> implements Unbinder {
  protected T target;

  @UiThread
  public AddressBookView_ViewBinding(T target, View source) {
    this.target = target;

    // The recycleView id must resolve to an AddressRecycleView, and the next three ids to their
    // matching classes, or the lookup throws.
    target.mSectionRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mSectionRecyclerView'", AddressRecycleView.class);
    target.mNBarNavigation = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNBarNavigation'", NavigationBar.class);
    target.mNaviScrollView = Utils.findRequiredViewAsType(source, R.id.naviScrView, "field 'mNaviScrollView'", NaviScrollView.class);
    target.mMangerLayout = Utils.findRequiredViewAsType(source, R.id.mangerView, "field 'mMangerLayout'", MangerLayoutView.class);
    // The spacer is bound as a plain View, so no type check is made here, unlike the four fields
    // above.
    target.mSpaceBottomView = Utils.findRequiredView(source, R.id.spaceBottomView, "field 'mSpaceBottomView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one sets target to null after clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSectionRecyclerView = null;
    target.mNBarNavigation = null;
    target.mNaviScrollView = null;
    target.mMangerLayout = null;
    target.mSpaceBottomView = null;

    this.target = null;
  }
}
