/*
 * Connects the activity's six widget fields to the views of its layout and later clears them. The
 * constructor looks up each field's view by ID and casts it to the field's type. unbind sets every
 * field back to null and drops the target, so it must come after the constructor and can run only
 * once.
 */
package com.ixlaren.memobile.activity.forgetpassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.button.ColorBackgroundButton;
import com.ixlaren.memobile.view.edittext.BoundEditText;
import com.ixlaren.memobile.view.edittext.ValidateEdittextView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class ForgetPasswordActivity_ViewBinding<T extends ForgetPasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an ID is missing or holds a view of another type, and the
    // quoted field name goes into that error.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
    target.mEtPhoneMail = Utils.findRequiredViewAsType(source, R.id.mEtPhoneMail, "field 'mEtPhoneMail'", BoundEditText.class);
    target.mBtnGetCode = Utils.findRequiredViewAsType(source, R.id.mBtnGetCode, "field 'mBtnGetCode'", ColorBackgroundButton.class);
    target.mEtValidateCode = Utils.findRequiredViewAsType(source, R.id.mEtValidateCode, "field 'mEtValidateCode'", ValidateEdittextView.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.mEtPwd, "field 'mEtPwd'", BoundEditText.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.mBtnSubmit, "field 'mBtnSubmit'", ColorBackgroundButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mEtPhoneMail = null;
    target.mBtnGetCode = null;
    target.mEtValidateCode = null;
    target.mEtPwd = null;
    target.mBtnSubmit = null;

    this.target = null;
  }
}
