/*
 * Butter Knife binding for NaviRecycleView: the constructor looks up the navigation bar, the
 * address list, the keyboard status view and the info layout by id in the source view, casts each
 * to its field type and stores it on the target. unbind clears all four fields and the target.
 */
package com.ixlaren.memobile.fragment.address.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.special.SoftKeyBoardSatusView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class NaviRecycleView_ViewBinding<T extends NaviRecycleView> implements Unbinder {
  protected T target;

  @UiThread
  public NaviRecycleView_ViewBinding(T target, View source) {
    this.target = target;

    target.mNBarNavigation = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNBarNavigation'", NavigationBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", AddressRecycleView.class);
    target.satusView = Utils.findRequiredViewAsType(source, R.id.statusView, "field 'satusView'", SoftKeyBoardSatusView.class);
    target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.layoutInfo, "field 'mInfoLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is null after the first unbind, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNBarNavigation = null;
    target.mRecyclerView = null;
    target.satusView = null;
    target.mInfoLayout = null;

    this.target = null;
  }
}
