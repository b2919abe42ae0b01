/*
 * Connects the activity's two bound fields to views in its layout. The constructor finds the top
 * bar and the input box by id and casts them, and fails if either view is missing or has another
 * type. Unbind clears both fields and the target.
 */
package com.ixlaren.memobile.activity.serversetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.edittext.EdittextLayoutView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class ServerSettingInfoInputActivity_ViewBinding<T extends ServerSettingInfoInputActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ServerSettingInfoInputActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
    target.mEt = Utils.findRequiredViewAsType(source, R.id.mEtName, "field 'mEt'", EdittextLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mEt = null;

    this.target = null;
  }
}
