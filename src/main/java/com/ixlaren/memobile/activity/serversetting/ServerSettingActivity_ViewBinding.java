/*
 * Binds the activity's annotated view fields by looking up each id in the given root view;
 * findRequiredViewAsType fails when a view is missing or has the wrong type. unbind clears the
 * same fields and then the target, so calling it a second time throws IllegalStateException.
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
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class ServerSettingActivity_ViewBinding<T extends ServerSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ServerSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils
        .findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
    target.mServerLayout = Utils
        .findRequiredViewAsType(source, R.id.mServerLayout, "field 'mServerLayout'",
            LinearLayout.class);
    target.mAppServerMainLayout = Utils
        .findRequiredViewAsType(source, R.id.mAppServerMainLayout, "field 'mAppServerMainLayout'",
            LinearLayout.class);
    target.mAppServerLayout = Utils
        .findRequiredViewAsType(source, R.id.mAppServerLayout, "field 'mAppServerLayout'",
            LinearLayout.class);
    target.mVPNLayout = Utils
        .findRequiredViewAsType(source, R.id.mVPNLayout, "field 'mVPNLayout'", LinearLayout.class);
    target.mCIVFactory = Utils
        .findRequiredViewAsType(source, R.id.mCIVFactory, "field 'mCIVFactory'",
            ContentItemView.class);
    target.mTVProduceLog = Utils
        .findRequiredViewAsType(source, R.id.tv_produce_log, "field 'mTVProduceLog'",
            TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mServerLayout = null;
    target.mAppServerMainLayout = null;
    target.mAppServerLayout = null;
    target.mVPNLayout = null;
    target.mCIVFactory = null;
    target.mTVProduceLog = null;

    // Clearing the target is what makes the next unbind call fail.
    this.target = null;
  }
}
