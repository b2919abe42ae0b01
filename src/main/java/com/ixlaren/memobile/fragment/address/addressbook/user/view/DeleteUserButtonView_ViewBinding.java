/*
 * Binds a DeleteUserButtonView's delete button to the btnDelete view found under the source view,
 * then clears that reference on unbind.
 */
package com.ixlaren.memobile.fragment.address.addressbook.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.button.ColorBackgroundButton;

public class DeleteUserButtonView_ViewBinding<T extends DeleteUserButtonView> implements Unbinder {
  protected T target;

  @UiThread
  public DeleteUserButtonView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if btnDelete is missing or is not a ColorBackgroundButton; the
    // quoted field name goes into that error message.
    target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'mDeleteButton'", ColorBackgroundButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDeleteButton = null;

    this.target = null;
  }
}
