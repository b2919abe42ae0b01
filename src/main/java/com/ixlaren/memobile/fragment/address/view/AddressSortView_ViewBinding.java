/*
 * Fills AddressSortView's list, side bar, index label and empty view fields from the source view
 * by id. The first three are type-checked; the empty view is taken as a plain View. unbind nulls
 * the four fields and the target, so calling it twice throws.
 */
package com.ixlaren.memobile.fragment.address.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.common.view.AddressRecycleView;

public class AddressSortView_ViewBinding<T extends AddressSortView> implements Unbinder {
  protected T target;

  @UiThread
  public AddressSortView_ViewBinding(T target, View source) {
    this.target = target;

    target.mAddressBaseView = Utils.findRequiredViewAsType(source, R.id.addressBaseView, "field 'mAddressBaseView'", AddressRecycleView.class);
    target.mSideBarView = Utils.findRequiredViewAsType(source, R.id.sidebarView, "field 'mSideBarView'", ZSideBar.class);
    target.mIndexTextView = Utils.findRequiredViewAsType(source, R.id.indexTv, "field 'mIndexTextView'", TextView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Setting target to null at the end of unbind is what makes this check reject a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAddressBaseView = null;
    target.mSideBarView = null;
    target.mIndexTextView = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
