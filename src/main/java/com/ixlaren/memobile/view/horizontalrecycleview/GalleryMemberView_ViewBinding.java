/*
 * Binds GalleryMemberView's image field to the imgHead view under the given source, and clears it
 * again on unbind. A second unbind throws IllegalStateException because the target reference is
 * dropped after the first.
 */
package com.ixlaren.memobile.view.horizontalrecycleview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class GalleryMemberView_ViewBinding<T extends GalleryMemberView> implements Unbinder {
  protected T target;

  @UiThread
  public GalleryMemberView_ViewBinding(T target, View source) {
    this.target = target;

    target.mImg = Utils.findRequiredViewAsType(source, R.id.imgHead, "field 'mImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImg = null;

    this.target = null;
  }
}
