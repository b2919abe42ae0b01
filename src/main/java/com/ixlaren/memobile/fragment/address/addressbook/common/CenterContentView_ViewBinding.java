/*
 * Connects CenterContentView's three annotated fields to their child views. The constructor looks
 * up each id under the source view and casts it, and unbind clears the fields and the target once.
 */
package com.ixlaren.memobile.fragment.address.addressbook.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class CenterContentView_ViewBinding<T extends CenterContentView> implements Unbinder {
  protected T target;

  @UiThread
  public CenterContentView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has the wrong type, naming the field
    // in the message.
    target.mleftImageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'mleftImageView'", ImageView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'mContentTv'", TextView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.rootlayout, "field 'mRootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mleftImageView = null;
    target.mContentTv = null;
    target.mRootLayout = null;

    this.target = null;
  }
}
