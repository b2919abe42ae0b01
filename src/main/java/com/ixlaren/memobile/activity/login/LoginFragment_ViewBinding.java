/*
 * Assigns the eight view fields of a LoginFragment from views found by id under the given root
 * view, and sets them back to null on unbind.
 */
package com.ixlaren.memobile.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.circleimageview.CircleImageView;
import com.ixlaren.memobile.view.special.SoftKeyBoardSatusView;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  /**
   * Held until unbind so the fields can be cleared; it is then set to null.
   */
  protected T target;

  @UiThread
  public LoginFragment_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails with the quoted field name if a view is missing
    // or has the wrong type.
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.login_soft_status_view, "field 'mStatusView'", SoftKeyBoardSatusView.class);
    target.mBtnSetting = Utils.findRequiredViewAsType(source, R.id.btnSetting, "field 'mBtnSetting'", TextView.class);
    target.mLayoutLogin = Utils.findRequiredViewAsType(source, R.id.layout_login, "field 'mLayoutLogin'", LinearLayout.class);
    target.mIvUserIcon = Utils.findRequiredViewAsType(source, R.id.ivUserIcon, "field 'mIvUserIcon'", CircleImageView.class);
    target.mTvRegister = Utils.findRequiredViewAsType(source, R.id.mTvRegister, "field 'mTvRegister'", TextView.class);
    target.mForgetPwdTextView = Utils.findRequiredViewAsType(source, R.id.tvForgetpwd, "field 'mForgetPwdTextView'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.mTvVersion, "field 'mTvVersion'", TextView.class);
    target.mInputArea = Utils.findRequiredViewAsType(source, R.id.mInputArea, "field 'mInputArea'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStatusView = null;
    target.mBtnSetting = null;
    target.mLayoutLogin = null;
    target.mIvUserIcon = null;
    target.mTvRegister = null;
    target.mForgetPwdTextView = null;
    target.mTvVersion = null;
    target.mInputArea = null;

    this.target = null;
  }
}
