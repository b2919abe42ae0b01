/*
 * Screen for getting back a lost password: the user enters a phone number or e-mail, asks for a
 * verification code, then submits the code with a new password. Each button is validated locally
 * first, and only input that passes reaches the presenter. The presenter reports back through the
 * show methods, which toast, and after a successful change the screen closes. A get-code click
 * also starts a button countdown run by a Handler; onDestroy clears all pending work on that
 * Handler.
 */
package com.ixlaren.memobile.activity.forgetpassword;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.forgetpassword.runnable.CountdownRunnable;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.string.PasswordUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.button.ColorBackgroundButton;
import com.ixlaren.memobile.view.edittext.BoundEditText;
import com.ixlaren.memobile.view.edittext.ValidateEdittextView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;

public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordContract
        .IForgetPasswordPresenter> implements View.OnClickListener,ForgetPasswordContract
        .IForgetPasswordView {



    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;
    @BindView(R.id.mEtPhoneMail)
    BoundEditText mEtPhoneMail;
    @BindView(R.id.mBtnGetCode)
    ColorBackgroundButton mBtnGetCode;
    @BindView(R.id.mEtValidateCode)
    ValidateEdittextView mEtValidateCode;
    @BindView(R.id.mEtPwd)
    BoundEditText mEtPwd;
    @BindView(R.id.mBtnSubmit)
    ColorBackgroundButton mBtnSubmit;
    /**
     * Current countdown runnable; it is replaced on each accepted get-code click and cleared in
     * onDestroy.
     */
    private CountdownRunnable countdownRunnable;

    @Override
    protected ForgetPasswordContract.IForgetPasswordPresenter initPresenter() {
        return new ForgetPasswordPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_forgetpassword);
    }

    @Override
    protected void initViews() {
        initTopBar();

    }

    /**
     * Sets the centred title, the back-arrow label and a white background on the navigation bar.
     */
    private void initTopBar() {
        String title = ResourcesUtil.getResourcesString(R.string.getback_pwd);
        TopBarBuilder.buildCenterTextTitle(mTopBar, ForgetPasswordActivity.this, title);
        TopBarBuilder.buildLeftArrowTextById(mTopBar, ForgetPasswordActivity.this, R.string
                .back);
        mTopBar.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                // Only the left-first item is handled, and it closes the screen; other locations
                // do nothing.
                switch (location) {
                    case LEFT_FIRST:
                        ForgetPasswordActivity.this.finishActivity();
                        break;
                }
            }
        });
        mBtnGetCode.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the clicked view is matched by identity.
        if (v==mBtnGetCode){
            if (validateGetCode()){
                // The previous runnable is removed before a new one is made, so two countdowns
                // don't drive the same button at once.
                if (handler != null) {
                    handler.removeCallbacks(countdownRunnable);
                }
                countdownRunnable = new CountdownRunnable(mBtnGetCode, handler);
                countdownRunnable.setResendText(getString(R.string.get_validatecode));
                int resendColor = getResources().getColor(R.color.white);
                int greycolor = getResources().getColor(R.color.context_bg_blue);
                countdownRunnable.setTextColor(greycolor, resendColor);
                handler.post(countdownRunnable);
                // The countdown is posted before the request is made, so it keeps running whatever
                // the request's outcome; showGetCodeError only shows a toast.
                getIPresenter().getCode(mEtPhoneMail.getText().toString());
            }
        }else if (v==mBtnSubmit){
            if (validate()){
                // validate() has already made sure these three strings are not empty.
                String captcha = mEtValidateCode.getValidateCode().toString();
                String loginId = mEtPhoneMail.getText().toString();
                String newPwd = mEtPwd.getText().toString();
                getIPresenter().changePwd(loginId,captcha,newPwd);
            }
        }
    }


    /**
     * Accepts a non-empty value that is either a phone number or an e-mail address; a value that
     * fails the phone check but passes the e-mail check returns true. An empty or unmatched value
     * shows one toast and returns false.
     */
    private boolean validateGetCode(){
        String userId = mEtPhoneMail.getText().toString();

        if (StringUtils.isEmpty(userId)) {
            ToastUtils.showShort(getResources().getString
                    (R.string.phone_mail_cant_not_null));
            return false;
        } else if (!StringUtils.isPhoneNumber(userId)) {
            if (!StringUtils.isEmail(userId)) {
                ToastUtils.showShort(getResources().getString(R.string
                        .phone_mail_format_error));
                return false;
            }
        }
        return true;
    }

    /**
     * Checks run in order: account, code, password present, password content rule, then a minimum
     * length of 6. The first failure shows its toast and returns false, so each click shows at
     * most one message; for example, a five-character password that passes conformLoginPsw still
     * fails on length.
     */
    public boolean validate() {
        String userId = mEtPhoneMail.getText().toString();
        String validateCode = mEtValidateCode.getValidateCode().toString();
        String newPazzWord = mEtPwd.getText().toString();

        if (StringUtils.isEmpty(userId)) {
            ToastUtils.showShort(getResources().getString(R.string
                    .phone_mail_cant_not_null));
            return false;
        } else if (StringUtils.isEmpty(validateCode)) {
            ToastUtils.showShort(getResources().getString(R.string
                    .verify_code_can_no_empyt));
            return false;
        } else if (StringUtils.isEmpty(newPazzWord)) {
            ToastUtils.showShort(getResources().getString(R.string
                    .new_pwd_cannot_null));
            return false;
        } else if (!PasswordUtils.conformLoginPsw(newPazzWord)) {
            ToastUtils.showShort(getResources().getString(R.string
                    .pwd_must_contain_error));
            return false;
        } else if (newPazzWord.length() < 6) {
            ToastUtils.showShort(getResources().getString(R.string
                    .input_6_to_16_pwd));
            return false;
        }
        return true;
    }



    /**
     * Seconds left in the message-driven countdown; it goes back to 60 when the countdown ends.
     */
    private int mReSendTime = 60;
    /**
     * Starting from 60, the first message shows 59 and disables the button, and each message
     * schedules the next one 1000 ms later. The message that finds 1 resets the count to 60, shows
     * the resend text and enables the button again, so the values 59 down to 1 are shown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mReSendTime > 1) {
                mReSendTime--;
                mBtnGetCode.setText("(" + mReSendTime + "s)后重新获取");
                mBtnGetCode.setEnabled(false);//不可点击
                handler.sendEmptyMessageDelayed(0, 1000);//每一秒钟发送1次
            } else {//倒计时结束后的时候
                mReSendTime = 60;
                mBtnGetCode.setText("重新获取验证码");
                mBtnGetCode.setEnabled(true);//可以点击
            }
        }
    };

    @Override
    public void showGetCodeSuccess(boolean isSucceed) {
        // A false result shows nothing.
        if (isSucceed){
            ToastUtils.showShort(getResources().getString(R.string.has_send_validatecode));
        }
    }

    @Override
    public void showGetCodeError(String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public void showChangePwdSuccess(boolean isSucceed) {
        // The screen closes only on success; a false result leaves the form as it is.
        if (isSucceed){
            ToastUtils.showShort(getResources().getString(R.string.change_pwd_success));
            finishActivity();
        }
    }

    @Override
    public void showChangePwdError(String error) {
        ToastUtils.showShort(error);
    }

    @Override
    protected void onDestroy() {
        // Clearing every pending runnable and message first stops the countdown from touching the
        // button after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        countdownRunnable = null;
    }
}
