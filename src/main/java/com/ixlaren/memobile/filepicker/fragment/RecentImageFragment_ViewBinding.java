/*
 * Binds the fragment's mElv field to the PinnedHeaderExpandableListView with id mElv under source,
 * failing at bind time if it is absent or of another type. unbind nulls the field and the target,
 * so a second unbind throws IllegalStateException.
 */
package com.ixlaren.memobile.filepicker.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.expandable.PinnedHeaderExpandableListView;

public class RecentImageFragment_ViewBinding<T extends RecentImageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RecentImageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mElv = Utils.findRequiredViewAsType(source, R.id.mElv, "field 'mElv'", PinnedHeaderExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mElv = null;

    this.target = null;
  }
}
