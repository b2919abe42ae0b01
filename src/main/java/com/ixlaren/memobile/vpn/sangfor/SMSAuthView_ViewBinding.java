/*
 * Butter Knife binding that fills the three SMSAuthView widget fields with views found by id in
 * the source view. findRequiredViewAsType fails when a view is missing or has another type.
 */
package com.ixlaren.memobile.vpn.sangfor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class SMSAuthView_ViewBinding<T extends SMSAuthView> implements Unbinder {
  protected T target;

  @UiThread
  public SMSAuthView_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    target.tvRequestVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_request_verify_code, "field 'tvRequestVerifyCode'", TextView.class);
  }

  /**
   * Nulls the fields and drops the target. A second call throws IllegalStateException.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTel = null;
    target.etVerifyCode = null;
    target.tvRequestVerifyCode = null;

    this.target = null;
  }
}
