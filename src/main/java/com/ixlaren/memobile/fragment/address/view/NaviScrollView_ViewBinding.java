/*
 * Fills NaviScrollView's scroll view and inner layout fields from the source view by id. Each
 * lookup fails if its view is missing or of the wrong type. unbind nulls both fields and the
 * target, so a second unbind throws.
 */
package com.ixlaren.memobile.fragment.address.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class NaviScrollView_ViewBinding<T extends NaviScrollView> implements Unbinder {
  protected T target;

  @UiThread
  public NaviScrollView_ViewBinding(T target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.horScroView, "field 'mScrollView'", HorizontalScrollView.class);
    target.mAddressLayout = Utils.findRequiredViewAsType(source, R.id.layoutAddressAddview, "field 'mAddressLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Setting target to null at the end of unbind is what makes this check reject a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScrollView = null;
    target.mAddressLayout = null;

    this.target = null;
  }
}
