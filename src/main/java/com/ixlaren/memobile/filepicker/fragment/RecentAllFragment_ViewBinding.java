/*
 * Binds the fragment's list view, progress bar and empty-text view by id from the root view.
 * unbind clears all three fields and the stored target, so a second unbind throws.
 */
package com.ixlaren.memobile.filepicker.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class RecentAllFragment_ViewBinding<T extends RecentAllFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RecentAllFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type. The field name string
    // is used in that error message.
    target.mElv = Utils.findRequiredViewAsType(source, R.id.mElv, "field 'mElv'", ExpandableListView.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.mPb, "field 'mPb'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.mTvEmpty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared on the first unbind, so calling unbind again reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mElv = null;
    target.mPb = null;
    target.mTvEmpty = null;

    this.target = null;
  }
}
