/*
 * Fills the three view fields of a SettingFragment from an inflated layout and clears them again.
 * The constructor looks each view up by id and casts it, failing if one is missing. unbind nulls
 * the fields and the stored target.
 */
package com.ixlaren.memobile.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SettingFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.mLayoutContent, "field 'mLayoutContent'", LinearLayout.class);
    target.mTvLogout = Utils.findRequiredViewAsType(source, R.id.mTvLogout, "field 'mTvLogout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks a finished unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mLayoutContent = null;
    target.mTvLogout = null;

    this.target = null;
  }
}
