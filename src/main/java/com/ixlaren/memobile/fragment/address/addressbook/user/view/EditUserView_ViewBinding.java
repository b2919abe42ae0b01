/*
 * Looks up the five views an EditUserView needs under the source view by id and assigns each to
 * its field with a type check, then on unbind nulls all five and drops the target.
 */
package com.ixlaren.memobile.fragment.address.addressbook.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.button.ColorBackgroundButton;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class EditUserView_ViewBinding<T extends EditUserView> implements Unbinder {
  protected T target;

  @UiThread
  public EditUserView_ViewBinding(T target, View source) {
    this.target = target;

    target.mNBarNavigation = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNBarNavigation'", NavigationBar.class);
    // The recycleView id must resolve to an EditUserRecycleView, not just an AddressRecycleView,
    // or this lookup throws.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", EditUserRecycleView.class);
    target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.layoutInfo, "field 'mInfoLayout'", LinearLayout.class);
    target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'mDeleteButton'", ColorBackgroundButton.class);
    target.mDeleteLayout = Utils.findRequiredViewAsType(source, R.id.deleteLayout, "field 'mDeleteLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; the first one sets target to null after clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNBarNavigation = null;
    target.mRecyclerView = null;
    target.mInfoLayout = null;
    target.mDeleteButton = null;
    target.mDeleteLayout = null;

    this.target = null;
  }
}
