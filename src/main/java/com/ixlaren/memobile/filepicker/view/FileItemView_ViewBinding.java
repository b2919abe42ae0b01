/*
 * Connects FileItemView's icon, name, size and checkbox fields to the views with matching ids
 * under source. Each lookup is the required, type-checked kind, so a missing view or a wrong type
 * fails at bind time rather than on first use. unbind nulls all four fields and the target, so
 * calling it again throws IllegalStateException.
 */
package com.ixlaren.memobile.filepicker.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class FileItemView_ViewBinding<T extends FileItemView> implements Unbinder {
  protected T target;

  @UiThread
  public FileItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.mIcon, "field 'mIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.mTvName, "field 'mTvName'", TextView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.mTvSize, "field 'mTvSize'", TextView.class);
    target.mChk = Utils.findRequiredViewAsType(source, R.id.mChk, "field 'mChk'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;
    target.mTvName = null;
    target.mTvSize = null;
    target.mChk = null;

    this.target = null;
  }
}
