/*
 * View for the SMS verification step of Sangfor VPN authentication. It shows the masked phone
 * number from an SmsMessage. It runs a countdown that keeps the resend button disabled, and it
 * submits or cancels the entered code through the SangforAuthManager. A resend calls
 * reacquireSmsCode on an io thread and passes the returned message to updateAuthMessage, which
 * restarts the countdown. Only one timer and one resend task are held at a time. Each is cancelled
 * before it is replaced, and both are cancelled before a submit or a cancel.
 */
package com.ixlaren.memobile.vpn.sangfor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.common.Strings;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;
import com.sangfor.ssl.BaseMessage;
import com.sangfor.ssl.SFException;
import com.sangfor.ssl.SangforAuthManager;
import com.sangfor.ssl.SmsMessage;

import java.util.concurrent.Callable;

import rx.Subscription;
import rx.Observable;

/**
 * usage: 处理深信服 短信认证流程
 */
@SuppressLint("ViewConstructor")
public class SMSAuthView extends SangforAuthView {

    /**
     * initAuthView runs from the superclass constructor, before this class's field initializers.
     * Fields assigned there must therefore have no initializer, or the initializer would overwrite
     * them.
     */
    private String mCountdownRequestVerifyCodeFormattableTips;

    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_request_verify_code)
    TextView tvRequestVerifyCode;

    private String mVerifyCodeFormattableTel;
    private CountDownTimer mLastCountDownTimer;
    private Subscription mSmsCodeTask;

    public SMSAuthView(Context context, SangforAuthManager sfManager, BaseMessage authMessage) {
        super(context, sfManager, authMessage);
    }

    @Override
    protected void initAuthView(BaseMessage authMessage) {
        mCountdownRequestVerifyCodeFormattableTips = ResourcesUtil.getResourcesString(R.string.vpn_auth_countdown_request_verify_code);
        mVerifyCodeFormattableTel = ResourcesUtil.getResourcesString(R.string.vpn_sms_auth_tel);
        updateAuthMessage(authMessage);
        // Any pending request is dropped first, so only the latest reply updates the view.
        tvRequestVerifyCode.setOnClickListener(v -> {
            cancelSmsCodeTask();
            mSmsCodeTask = Observable.fromCallable((Callable<SmsMessage>) () -> mSFManager.reacquireSmsCode())
                    .compose(RxSchedulers.io2Main()).subscribe(smsMessage -> {
                        onSmsCodeRequestResult(smsMessage, null);
                    }, ex -> {
                        onSmsCodeRequestResult(null, ex);
                    });
        });
    }

    /**
     * On success, a toast is shown and the new message refreshes the phone number and countdown.
     * Otherwise the error, if any, is logged and a failure toast is shown.
     */
    private void onSmsCodeRequestResult(BaseMessage baseMessage, Throwable ex) {
        if (baseMessage != null) {
            ToastUtils.showShort(getContext(), R.string.vpn_auth_request_verify_success);
            updateAuthMessage(baseMessage);
        } else {
            if (ex != null) {
                VLogger.e(ex, "get verify code failed!");
            }
            ToastUtils.showShort(getContext(), R.string.vpn_auth_request_verify_failed);
        }
    }

    /**
     * 更新短信认证消息内容
     */
    private void updateAuthMessage(BaseMessage message) {
        // A message that is not an SmsMessage is ignored. mAuthMessage and the widgets stay
        // unchanged.
        if (message instanceof SmsMessage) {
            this.mAuthMessage = message;
            SmsMessage tempSmsMessage = (SmsMessage) message;
            tvTel.setText(Html.fromHtml(String.format(mVerifyCodeFormattableTel, hideMobile(tempSmsMessage.getPhoneNum()))));
            final int countdown = tempSmsMessage.getCountDown();
            // The button state is set at once from the full countdown, so it is disabled before
            // the first tick. A countdown of zero or less leaves it enabled and starts no timer.
            updateRequestVerifyCodeStatus(countdown);
            cancelTimer();
            if (countdown > 0) {
                // The countdown is in seconds and ticks every second. For example, 60 gives 60000
                // ms. onTick truncates, so 59400 ms shows 59. Ticks under one second are skipped,
                // and onFinish enables the button.
                mLastCountDownTimer = new CountDownTimer(countdown * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long secondsRemain = millisUntilFinished / 1000;
                        if (secondsRemain > 0) {
                            updateRequestVerifyCodeStatus(secondsRemain);
                        }
                    }

                    @Override
                    public void onFinish() {
                        updateRequestVerifyCodeStatus(0);
                    }
                }.start();
            }
        }
    }

    /**
     * 隐藏隐私信息(手机号)
     */
    private String hideMobile(String mobile){
        // Characters at indexes 3 to 6 become asterisks. For example, "12345678901" becomes
        // "123****8901".
        StringBuilder stringBuilder = new StringBuilder();
        char[] chars = mobile.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if(i>=3&&i<=6){
                stringBuilder.append("*");
            }else{
                stringBuilder.append(chars[i]);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 更新请求验证码按钮状态
     */
    private void updateRequestVerifyCodeStatus(long requestStatusCountdown) {
        // A value of zero or less enables the button with the default text. A positive value
        // disables it and fills the countdown template. For example, 30 is inserted as "30".
        boolean requestStatus = requestStatusCountdown <= 0;
        String requestStatusTip = requestStatus ? ResourcesUtil.getResourcesString(R.string.vpn_auth_request_verify_code) : String.format(mCountdownRequestVerifyCodeFormattableTips, String.valueOf(requestStatusCountdown));
        tvRequestVerifyCode.setEnabled(requestStatus);
        tvRequestVerifyCode.setText(requestStatusTip);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_vpn_sms_auth;
    }

    @Override
    public String authDescription() {
        return ResourcesUtil.getResourcesString(R.string.vpn_sms_auth);
    }

    @Override
    public int authType() {
        return 2;
    }

    /**
     * Blank input shows a tip and returns false. Otherwise the code is trimmed, and the timer and
     * any resend are stopped before submitting. The method returns true only if doSMSAuth does not
     * throw. On SFException the error is logged and the keyboard stays open.
     */
    @Override
    public boolean commitAuth() {
        String code = etVerifyCode.getText().toString();
        if (Strings.isBlank(code)) {
            ToastUtils.showShort(getContext(), R.string.vpn_auth_validate_verify_code_tips);
        } else {
            code = code.trim();
            try {
                cancelTimer();
                cancelSmsCodeTask();
                mSFManager.doSMSAuth(code);
                closeKeyboard();
                return true;
            } catch (SFException ex) {
                VLogger.e(ex, "Vpn sms auth失败！");
            }
        }
        return false;
    }

    /**
     * Cancelling submits an empty code to the manager and ignores any SFException. It always
     * returns true.
     */
    @Override
    public boolean cancelAuth() {
        try {
            cancelTimer();
            cancelSmsCodeTask();
            mSFManager.doSMSAuth("");
        } catch (SFException ex) {
        }
        closeKeyboard();
        return true;
    }

    private synchronized void cancelTimer() {
        if (mLastCountDownTimer != null) {
            mLastCountDownTimer.cancel();
            mLastCountDownTimer = null;
        }
    }

    /**
     * The reference is cleared even when the task had already finished.
     */
    private synchronized void cancelSmsCodeTask() {
        if (mSmsCodeTask != null && !mSmsCodeTask.isUnsubscribed()) {
            mSmsCodeTask.unsubscribe();
        }
        mSmsCodeTask = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The field can be null when the views are not bound. In that case no keyboard is opened.
        if (etVerifyCode != null) {
            KeyBoardUtils.openKeybord(etVerifyCode.getContext(),etVerifyCode);
        }
    }

    private void closeKeyboard(){
        if(etVerifyCode!=null){
            KeyBoardUtils.closeKeybord(etVerifyCode.getContext(),etVerifyCode);
        }
    }
}
