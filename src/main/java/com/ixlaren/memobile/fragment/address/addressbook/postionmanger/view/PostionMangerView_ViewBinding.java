/*
 * Wires and clears the PostionMangerView fields that ButterKnife.bind fills. The constructor looks
 * up each annotated id under the source view and casts it to the field's type, and unbind nulls
 * the same fields. unbind may succeed only once per binding instance.
 */
package com.ixlaren.memobile.fragment.address.addressbook.postionmanger.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.addressbook.view.MangerLayoutView;
import com.ixlaren.memobile.fragment.address.common.view.AddressRecycleView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class PostionMangerView_ViewBinding<T extends PostionMangerView> implements Unbinder {
  protected T target;

  @UiThread
  public PostionMangerView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field from the quoted description, if the id is absent from
    // the inflated layout or the view has another type.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNavigationBar'", NavigationBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", AddressRecycleView.class);
    target.mMangerLayout = Utils.findRequiredViewAsType(source, R.id.mangerView, "field 'mMangerLayout'", MangerLayoutView.class);
    target.mSeachEditText = Utils.findRequiredViewAsType(source, R.id.searchEdt, "field 'mSeachEditText'", EditText.class);
    target.mSerachLayout = Utils.findRequiredViewAsType(source, R.id.serachBtnLayout, "field 'mSerachLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNavigationBar = null;
    target.mRecyclerView = null;
    target.mMangerLayout = null;
    target.mSeachEditText = null;
    target.mSerachLayout = null;

    // Dropping the target reference marks the binding as cleared for the check above.
    this.target = null;
  }
}
