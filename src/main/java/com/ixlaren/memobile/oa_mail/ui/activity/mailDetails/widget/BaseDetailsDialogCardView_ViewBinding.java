/*
 * ButterKnife binding for BaseDetailsDialogCardView. The constructor assigns the list field from
 * the inflated source, and unbind clears that field and the target.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.specialrecyclerview.SpecialRecyclerView;

public class BaseDetailsDialogCardView_ViewBinding<T extends BaseDetailsDialogCardView> implements Unbinder {
  protected T target;

  @UiThread
  public BaseDetailsDialogCardView_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup is required, so a layout without srv_base_details fails here rather than leaving
    // the field null.
    target.mSRVBaseDetails = Utils.findRequiredViewAsType(source, R.id.srv_base_details, "field 'mSRVBaseDetails'", SpecialRecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSRVBaseDetails = null;

    this.target = null;
  }
}
