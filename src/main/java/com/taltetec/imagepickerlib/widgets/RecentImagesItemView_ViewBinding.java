/*
 * Looks up the item view's image and pick icon by id in the source view and throws if either is
 * missing or has the wrong type. unbind nulls both fields, and a second unbind throws because
 * target has been cleared.
 */
package com.taltetec.imagepickerlib.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltetec.imagepickerlib.R;

public class RecentImagesItemView_ViewBinding<T extends RecentImagesItemView> implements Unbinder {
  protected T target;

  @UiThread
public RecentImagesItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.mIVImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIVImage'", ImageView.class);
    target.mIVPick = Utils.findRequiredViewAsType(source, R.id.iv_pick, "field 'mIVPick'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIVImage = null;
    target.mIVPick = null;

    this.target = null;
  }
}
