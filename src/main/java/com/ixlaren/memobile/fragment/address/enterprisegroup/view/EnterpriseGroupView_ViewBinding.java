/*
 * Fills the four public child fields of an EnterpriseGroupView from a source view, using their
 * ids, and nulls them again on unbind. Each lookup fails with an exception if its id is missing or
 * the view has another type, so the layout must contain all four.
 */
package com.ixlaren.memobile.fragment.address.enterprisegroup.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.common.view.AddressRecycleView;
import com.ixlaren.memobile.fragment.address.view.NaviScrollView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class EnterpriseGroupView_ViewBinding<T extends EnterpriseGroupView> implements Unbinder {
  protected T target;

  @UiThread
  public EnterpriseGroupView_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when this lookup fails.
    target.mAddressSortView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'mAddressSortView'", AddressRecycleView.class);
    target.mNBarNavigation = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNBarNavigation'", NavigationBar.class);
    target.mNaviScrollView = Utils.findRequiredViewAsType(source, R.id.naviScrView, "field 'mNaviScrollView'", NaviScrollView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'mCardView'", EntranceCardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddressSortView = null;
    target.mNBarNavigation = null;
    target.mNaviScrollView = null;
    target.mCardView = null;
  }
}
