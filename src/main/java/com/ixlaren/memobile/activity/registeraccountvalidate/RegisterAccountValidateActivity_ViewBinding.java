/*
 * Connects the activity's view fields to the views in its layout, and detaches them again. The
 * constructor looks up each id in source and assigns the view to the matching field of target. The
 * ids mBtnGetcode, imgVisualized and layoutChangeshow feed fields that have different names.
 * unbind reverses the binding, and it can do so only once.
 */
package com.ixlaren.memobile.activity.registeraccountvalidate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.edittext.BoundEditText;
import com.ixlaren.memobile.view.edittext.ValidateEdittextView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class RegisterAccountValidateActivity_ViewBinding<T extends RegisterAccountValidateActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterAccountValidateActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
    target.mTvPhoneMail = Utils.findRequiredViewAsType(source, R.id.mTvPhoneMail, "field 'mTvPhoneMail'", TextView.class);
    target.mBtnGetCode = Utils.findRequiredViewAsType(source, R.id.mBtnGetcode, "field 'mBtnGetCode'", Button.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.mEtName, "field 'mEtName'", BoundEditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.mEtPwd, "field 'mEtPwd'", BoundEditText.class);
    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.mBtnNext, "field 'mBtnNext'", Button.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.mEtCode, "field 'mEtCode'", ValidateEdittextView.class);
    target.mIvVisualized = Utils.findRequiredViewAsType(source, R.id.imgVisualized, "field 'mIvVisualized'", ImageView.class);
    target.mBtnPwdShown = Utils.findRequiredViewAsType(source, R.id.layoutChangeshow, "field 'mBtnPwdShown'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mTvPhoneMail = null;
    target.mBtnGetCode = null;
    target.mEtName = null;
    target.mEtPwd = null;
    target.mBtnNext = null;
    target.mEtCode = null;
    target.mIvVisualized = null;
    target.mBtnPwdShown = null;

    // Clearing target releases the activity and marks this binding as used up.
    this.target = null;
  }
}
