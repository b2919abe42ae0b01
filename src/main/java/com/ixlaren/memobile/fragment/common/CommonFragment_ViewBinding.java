/*
 * Links CommonFragment's two view fields to views in its layout and detaches them again. The
 * constructor looks up mTopBar and mLayoutContent by id in the source view and fails if either is
 * missing or has the wrong type. unbind then sets both fields and the stored target to null, and a
 * second call to it throws.
 */
package com.ixlaren.memobile.fragment.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class CommonFragment_ViewBinding<T extends CommonFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CommonFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.mLayoutContent, "field 'mLayoutContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mLayoutContent = null;

    this.target = null;
  }
}
