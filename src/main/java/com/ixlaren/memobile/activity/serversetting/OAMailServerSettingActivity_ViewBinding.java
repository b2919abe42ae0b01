/*
 * Binds the activity's four view fields to views found by id under the given source view, and
 * fails with the named field when a required view is absent. unbind clears those fields and the
 * stored target, and a second unbind throws IllegalStateException because the target is already
 * null.
 */
package com.ixlaren.memobile.activity.serversetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class OAMailServerSettingActivity_ViewBinding<T extends OAMailServerSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OAMailServerSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
    target.mServerLayout = Utils.findRequiredViewAsType(source, R.id.mServerLayout, "field 'mServerLayout'", LinearLayout.class);
    target.mVPNLayout = Utils.findRequiredViewAsType(source, R.id.mVPNLayout, "field 'mVPNLayout'", LinearLayout.class);
    target.mTVProduceLog = Utils.findRequiredViewAsType(source, R.id.tv_produce_log, "field 'mTVProduceLog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mServerLayout = null;
    target.mVPNLayout = null;
    target.mTVProduceLog = null;

    this.target = null;
  }
}
