/*
 * Binds the fragment's expandable list field for ButterKnife. The constructor finds the view by id
 * in the root view and assigns it to the fragment. unbind clears that field and the stored target.
 */
package com.ixlaren.memobile.filepicker.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.expandable.PinnedHeaderExpandableListView;

public class LocalImageFragment_ViewBinding<T extends LocalImageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LocalImageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if R.id.mElv is missing from the source view or is not a
    // PinnedHeaderExpandableListView.
    target.mElv = Utils.findRequiredViewAsType(source, R.id.mElv, "field 'mElv'", PinnedHeaderExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mElv = null;

    this.target = null;
  }
}
