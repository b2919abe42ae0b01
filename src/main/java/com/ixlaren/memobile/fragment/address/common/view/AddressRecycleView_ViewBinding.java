/*
 * Butter Knife binding for AddressRecycleView: the constructor looks up the empty view and the
 * RefreshRecyclerView by id in the source view and stores them in the target's fields, and unbind
 * clears both fields and then drops the target.
 */
package com.ixlaren.memobile.fragment.address.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

import space.sye.z.library.RefreshRecyclerView;

public class AddressRecycleView_ViewBinding<T extends AddressRecycleView> implements Unbinder {
  protected T target;

  @UiThread
  public AddressRecycleView_ViewBinding(T target, View source) {
    this.target = target;

    target.mEmptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.refreshRecycleView, "field 'mRefreshRecyclerView'", RefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEmptyView = null;
    target.mRefreshRecyclerView = null;

    this.target = null;
  }
}
