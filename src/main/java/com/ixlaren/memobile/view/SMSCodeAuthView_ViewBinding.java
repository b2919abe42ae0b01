/*
 * Binds SMSCodeAuthView's five view fields from a source view by id and clears them again on
 * unbind. findRequiredViewAsType throws when a view is missing or of the wrong type, naming the
 * field in its message.
 */
package com.ixlaren.memobile.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class SMSCodeAuthView_ViewBinding<T extends SMSCodeAuthView> implements Unbinder {

    protected T target;

    /**
     * Must run on the UI thread; the target's fields are usable only after this constructor
     * returns.
     */
    @UiThread
    public SMSCodeAuthView_ViewBinding(T target, View source) {
        this.target = target;

        target.tvSmsTips = Utils.findRequiredViewAsType(source, R.id.tv_sms_validation_tips, "field 'tvSmsTips'", TextView.class);
        target.etInputSmsCode = Utils.findRequiredViewAsType(source, R.id.et_input_sms_code, "field 'etInputSmsCode'", EditText.class);
        target.tvRequestVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_request_verify_code, "field 'tvRequestVerifyCode'", TextView.class);
        target.btValidateAndRequest = Utils.findRequiredViewAsType(source, R.id.bt_validate_and_request, "field 'btValidateAndRequest'", Button.class);
        target.ivCloseAuth = Utils.findRequiredViewAsType(source, R.id.iv_close_auth, "field 'ivCloseAuth'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvSmsTips = null;
        target.etInputSmsCode = null;
        target.tvRequestVerifyCode = null;
        target.btValidateAndRequest = null;
        target.ivCloseAuth = null;

        // The fields are nulled so the target no longer refers to the inflated views after unbind.
        this.target = null;
    }
}
