/*
 * Binds the three views of the corporations fragment from its inflated layout and clears them
 * again. The constructor fills the target's fields directly. unbind may run only once, because a
 * second call finds the target already null and throws.
 */
package com.ixlaren.memobile.fragment.corporation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class CorporationFragment_ViewBinding<T extends CorporationFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CorporationFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is not in the
    // layout, so a layout change surfaces at bind time.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
    target.mBtnCreate = Utils.findRequiredViewAsType(source, R.id.mBtnCreate, "field 'mBtnCreate'", LinearLayout.class);
    target.mBtnJoin = Utils.findRequiredViewAsType(source, R.id.mBtnJoin, "field 'mBtnJoin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind lands here, because the target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mBtnCreate = null;
    target.mBtnJoin = null;

    this.target = null;
  }
}
