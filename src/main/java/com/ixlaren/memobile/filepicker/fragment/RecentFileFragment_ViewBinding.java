/*
 * Finds the fragment's expandable list and progress bar by id in the inflated root and stores them
 * in its fields. unbind clears both fields and the target, so a second unbind throws.
 */
package com.ixlaren.memobile.filepicker.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class RecentFileFragment_ViewBinding<T extends RecentFileFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RecentFileFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has a different view type, naming the
    // field in its message.
    target.mElv = Utils.findRequiredViewAsType(source, R.id.mElv, "field 'mElv'", ExpandableListView.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.mPb, "field 'mPb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mElv = null;
    target.mPb = null;

    this.target = null;
  }
}
