/*
 * ButterKnife binding for AboutAppFragment. The constructor looks up five required views in the
 * source view and assigns them to the fragment's fields. unbind nulls those fields and the target.
 */
package com.ixlaren.memobile.fragment.aboutapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class AboutAppFragment_ViewBinding<T extends AboutAppFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AboutAppFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has the
    // wrong type.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.mLayout, "field 'mLayout'", LinearLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.mTvName, "field 'mTvName'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.mTvVersion, "field 'mTvVersion'", TextView.class);
    target.mIvApp = Utils.findRequiredViewAsType(source, R.id.mIvApp, "field 'mIvApp'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mLayout = null;
    target.mTvName = null;
    target.mTvVersion = null;
    target.mIvApp = null;

    this.target = null;
  }
}
