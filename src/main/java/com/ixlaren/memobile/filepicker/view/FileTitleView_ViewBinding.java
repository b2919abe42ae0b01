/*
 * Connects FileTitleView's arrow and title fields to the views with ids mIvArrow and mTvTitle
 * under source, failing at bind time if either is missing or of another type. unbind nulls both
 * fields and the target, so a second unbind throws IllegalStateException.
 */
package com.ixlaren.memobile.filepicker.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class FileTitleView_ViewBinding<T extends FileTitleView> implements Unbinder {
  protected T target;

  @UiThread
  public FileTitleView_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.mIvArrow, "field 'mIvArrow'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvArrow = null;
    target.mTvTitle = null;

    this.target = null;
  }
}
