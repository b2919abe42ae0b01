/*
 * Looks up tvName and ivArrow inside source and assigns them to PathViewButton's fields, failing
 * at once if either id is missing or has the wrong type. unbind nulls both fields again.
 */
package com.ixlaren.memobile.fragment.address.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class PathViewButton_ViewBinding<T extends PathViewButton> implements Unbinder {
  protected T target;

  @UiThread
  public PathViewButton_ViewBinding(T target, View source) {
    this.target = target;

    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mNameTextView'", TextView.class);
    target.mArrowImageView = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'mArrowImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes unbind one-shot: a second call finds null and
    // throws.
    this.target = null;

    target.mNameTextView = null;
    target.mArrowImageView = null;
  }
}
