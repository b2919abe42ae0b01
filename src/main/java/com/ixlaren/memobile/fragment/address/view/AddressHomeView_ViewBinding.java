/*
 * Assigns AddressHomeView's navigation bar and sort view fields from the source view by id. Each
 * lookup fails if its view is absent or of the wrong type. unbind nulls both fields and the
 * target, so a second unbind throws.
 */
package com.ixlaren.memobile.fragment.address.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class AddressHomeView_ViewBinding<T extends AddressHomeView> implements Unbinder {
  protected T target;

  @UiThread
  public AddressHomeView_ViewBinding(T target, View source) {
    this.target = target;

    target.mNBarNavigation = Utils.findRequiredViewAsType(source, R.id.nBarNavigation, "field 'mNBarNavigation'", NavigationBar.class);
    target.mAddressSortView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'mAddressSortView'", AddressSortView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Setting target to null at the end of unbind is what lets this check reject a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNBarNavigation = null;
    target.mAddressSortView = null;

    this.target = null;
  }
}
