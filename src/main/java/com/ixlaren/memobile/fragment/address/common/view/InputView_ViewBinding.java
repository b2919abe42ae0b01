/*
 * Butter Knife binding for InputView that fills mSearchLayout from the editlayout id and clears it
 * on unbind. The target is nulled afterwards, so a second unbind throws IllegalStateException.
 */
package com.ixlaren.memobile.fragment.address.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.edittext.EdittextLayoutView;

public class InputView_ViewBinding<T extends InputView> implements Unbinder {
  protected T target;

  @UiThread
  public InputView_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup fails with an exception when the layout lacks this id, rather than leaving the
    // field null.
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.editlayout, "field 'mSearchLayout'", EdittextLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchLayout = null;

    this.target = null;
  }
}
