/*
 * Binds GetCaptchaActivity's six @BindView fields to views in a given root by resource id and
 * clears them again on unbind, using Butterknife's Unbinder contract.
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
import com.ixlaren.memobile.view.input.PasswordInputView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class GetCaptchaActivity_ViewBinding<T extends GetCaptchaActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GetCaptchaActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.nbNavigation = Utils.findRequiredViewAsType(source, R.id.nb_navigation, "field 'nbNavigation'", NavigationBar.class);
    target.tvBindCaptchaTips = Utils.findRequiredViewAsType(source, R.id.tv_bind_captcha_tips, "field 'tvBindCaptchaTips'", TextView.class);
    target.tvCaptcha = Utils.findRequiredViewAsType(source, R.id.tv_captcha, "field 'tvCaptcha'", TextView.class);
    target.pwiv = Utils.findRequiredViewAsType(source, R.id.pwiv, "field 'pwiv'", PasswordInputView.class);
    target.tvVerifyAndLogin = Utils.findRequiredViewAsType(source, R.id.tv_verify_and_login, "field 'tvVerifyAndLogin'", TextView.class);
    target.llCaptchaArea = Utils.findRequiredViewAsType(source, R.id.ll_captcha_area, "field 'llCaptchaArea'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the target reference is cleared at the end of the first.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views once bindings are released.
    target.nbNavigation = null;
    target.tvBindCaptchaTips = null;
    target.tvCaptcha = null;
    target.pwiv = null;
    target.tvVerifyAndLogin = null;
    target.llCaptchaArea = null;

    this.target = null;
  }
}
