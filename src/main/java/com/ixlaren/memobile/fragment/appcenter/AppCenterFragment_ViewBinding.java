/*
 * Looks up the seven views that AppCenterFragment uses by id inside source: the top bar, the list,
 * the loading text, and the error block with its tips text and two buttons. Each is assigned to
 * the fragment's field, and a missing id or wrong type fails at bind time instead of later as a
 * null. unbind nulls every field so the fragment no longer holds those views, and clearing target
 * first makes a repeated call throw.
 */
package com.ixlaren.memobile.fragment.appcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class AppCenterFragment_ViewBinding<T extends AppCenterFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AppCenterFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.mRv, "field 'mRv'", RecyclerView.class);
    target.mTvLoading = Utils.findRequiredViewAsType(source, R.id.mTvLoading, "field 'mTvLoading'", TextView.class);
    target.mLayoutError = Utils.findRequiredViewAsType(source, R.id.mLayoutError, "field 'mLayoutError'", LinearLayout.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.mTvTips, "field 'mTvTips'", TextView.class);
    target.mBtnRefresh = Utils.findRequiredViewAsType(source, R.id.mBtnRefresh, "field 'mBtnRefresh'", TextView.class);
    target.mBtnCheckNetwork = Utils.findRequiredViewAsType(source, R.id.mBtnCheckNetwork, "field 'mBtnCheckNetwork'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are reset in the order they were assigned; any field added to the constructor needs a
    // matching null here, or the old view stays referenced after unbind.
    target.mTopBar = null;
    target.mRv = null;
    target.mTvLoading = null;
    target.mLayoutError = null;
    target.mTvTips = null;
    target.mBtnRefresh = null;
    target.mBtnCheckNetwork = null;
  }
}
