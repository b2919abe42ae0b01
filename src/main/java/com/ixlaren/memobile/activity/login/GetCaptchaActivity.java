/*
 * Screen that sends an SMS captcha to a given mobile number and returns the code the user types
 * in. Callers start it for a result with the mobile, nation code and captcha action, and read the
 * answer back with parseCaptchaResult. On data load the presenter requests a code at once, and a
 * 60-second timer keeps the resend button disabled; each tap on it restarts the timer and issues a
 * new request. Confirming a code of full length goes through the presenter, which calls exit, and
 * the activity finishes with RESULT_OK; back or invalid input finishes with RESULT_CANCELED.
 */
package com.ixlaren.memobile.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.input.PasswordInputView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.oaoperation.model.CaptchaAction;

public class GetCaptchaActivity extends BaseActivity<GetCaptchaContract.Presenter> implements GetCaptchaContract.View {
    private static final String REQUEST_KEY_CAPTCHA_ACTION = "captchaAction";
    private static final String REQUEST_KEY_MOBILE = "mobile";
    private static final String REQUEST_KEY_NATION_CODE = "nationCode";
    @BindView(R.id.nb_navigation)
    NavigationBar nbNavigation;
    @BindView(R.id.tv_bind_captcha_tips)
    TextView tvBindCaptchaTips;
    @BindView(R.id.tv_captcha)
    TextView tvCaptcha;
    @BindView(R.id.pwiv)
    PasswordInputView pwiv;
    @BindView(R.id.tv_verify_and_login)
    TextView tvVerifyAndLogin;
    @BindView(R.id.ll_captcha_area)
    LinearLayout llCaptchaArea;
    private CountDownTimer mLastCountDownTimer;
    private static final String RESULT_KEY_CAPTCHA = "captcha";
    private static final String RESULT_KEY_MOBILE = "mobile";
    private String mMobile;
    private String mNationCode;
    private CaptchaAction mCaptchaAction;

    public static void startForCaptchaResult(@NonNull Activity ctx, @NonNull String mobile,
                                             @NonNull String nationCode, @NonNull CaptchaAction captchaAction,
                                             int reqCode) {
        // The fragment overload starts the activity from the fragment so the result is delivered
        // to that fragment's onActivityResult.
        ctx.startActivityForResult(buildIntent(ctx, mobile, nationCode, captchaAction), reqCode);
    }

    public static void startForCaptchaResult(@NonNull Fragment fragment, @NonNull String mobile,
                                             @NonNull String nationCode, @NonNull CaptchaAction captchaAction,
                                             int reqCode) {
        fragment.startActivityForResult(buildIntent(fragment.getActivity(), mobile, nationCode, captchaAction), reqCode);
    }

    @NonNull
    private static Intent buildIntent(@NonNull Activity activity, @NonNull String mobile,
                                      @NonNull String nationCode, @NonNull CaptchaAction captchaAction) {
        Intent intent = new Intent(activity, GetCaptchaActivity.class);
        intent.putExtra(REQUEST_KEY_MOBILE, mobile);
        intent.putExtra(REQUEST_KEY_NATION_CODE, nationCode);
        // The action travels as its description string and is turned back into a CaptchaAction by
        // CaptchaAction.create in initData.
        intent.putExtra(REQUEST_KEY_CAPTCHA_ACTION, captchaAction.getActionDesc());
        return intent;
    }

    /**
     * Never returns null; a null intent gives a result with both fields null, and a cancelled
     * screen gives a null captcha with the mobile still set.
     */
    @NonNull
    public static CaptchaResult parseCaptchaResult(Intent intent) {
        if (intent != null) {
            return new CaptchaResult(intent.getStringExtra(RESULT_KEY_MOBILE),
                    intent.getStringExtra(RESULT_KEY_CAPTCHA));
        } else {
            return new CaptchaResult(null, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextLight(true);
    }

    @Override
    protected GetCaptchaContract.Presenter initPresenter() {
        return new GetCaptchaPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_getcaptcha);
    }

    @Override
    protected void initViews() {
        TopBarBuilder.buildCenterTextTitleById(nbNavigation, this, R.string.security_verify);
        TopBarBuilder.buildLeftArrowTextById(nbNavigation, this, R.string.back);
    }

    @Override
    protected void initListener() {
        // The left navigation item cancels the screen with no captcha.
        nbNavigation.setNavigationBarListener((containView, location) -> {
            switch (location) {
                case LEFT_FIRST:
                    exitView(null);
                    break;
                default:
                    break;
            }
        });

        // The timer restarts before the request is sent, so the button is disabled again while the
        // new code is on its way.
        tvCaptcha.setOnClickListener(v -> {
            countdown();
            getIPresenter().onGetCaptchaTriggered(mMobile, mNationCode, mCaptchaAction);
        });

        tvVerifyAndLogin.setOnClickListener(v -> onCaptchaConfirmed());
    }

    /**
     * Only a code of exactly the input view's password length is accepted; shorter input or a null
     * text shows a toast and nothing is sent.
     */
    private void onCaptchaConfirmed() {
        int maxLength = pwiv.getPasswordLength();
        if (pwiv.getText() != null) {
            String captcha = pwiv.getText().toString();
            if (captcha.length() == maxLength) {
                getIPresenter().onCaptchaConfirmed(captcha);
                return;
            }
        }
        ToastUtils.showShort(this, R.string.verify_code_no_complete);
    }

    @Override
    protected void initData() {
        // All three extras must be present and the action must not be Invalidate, otherwise the
        // screen closes as cancelled.
        mMobile = getIntent().getStringExtra(REQUEST_KEY_MOBILE);
        mNationCode = getIntent().getStringExtra(REQUEST_KEY_NATION_CODE);
        mCaptchaAction = CaptchaAction.create(getIntent().getStringExtra(REQUEST_KEY_CAPTCHA_ACTION));
        if (mMobile == null || mNationCode == null || mCaptchaAction == CaptchaAction.Invalidate) {
            exitView(null);
        } else {
            String formatted = String.format(
                    ResourcesUtil.getResourcesString(R.string.mobile_bind_code_tips), hideMobile(mMobile));
            tvBindCaptchaTips.setText(Html.fromHtml(formatted));
            // Requests the first code right away, which is why the countdown below starts without
            // a tap.
            getIPresenter().onDataHasLoaded(mMobile, mNationCode, mCaptchaAction);
        }
        countdown();
    }

    /**
     * Masks characters at indexes 3 to 6; for example "12345678901" becomes "123****8901", and
     * input of three characters or fewer is returned unchanged.
     */
    private String hideMobile(String input) {
        StringBuilder sb = new StringBuilder();
        char[] chs = input.toCharArray();

        for (int i = 0; i < chs.length; i++) {
            if (i >= 3 && i <= 6) {
                sb.append("*");
            } else {
                sb.append(chs[i]);
            }
        }

        return sb.toString();
    }


    /**
     * Cancels any running timer first so only one countdown updates the button; runs for 60
     * seconds in one-second ticks.
     */
    private void countdown() {
        cancelCountdown();
        mLastCountDownTimer = new CountDownTimer(1000 * 60L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division means a tick with less than one second left gives 0 and is
                // skipped; onFinish then re-enables the button.
                long secondUntilFinished = millisUntilFinished / 1000;
                if (secondUntilFinished > 0) {
                    updateRequestVerifyCodeStatus(secondUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                updateRequestVerifyCodeStatus(0);
            }
        }.start();
    }

    /**
     * A positive count disables the button and shows the resend text with the seconds left; zero
     * or less enables it with the request text.
     */
    private void updateRequestVerifyCodeStatus(long countdown) {
        boolean isEnable = countdown <= 0;
        String tips;
        if (isEnable) {
            tips = ResourcesUtil.getResourcesString(R.string.get_validatecode);
        } else {
            tips = String.format(ResourcesUtil.getResourcesString(R.string.resend_verify_code), String.valueOf(countdown));
        }
        tvCaptcha.setEnabled(isEnable);
        tvCaptcha.setText(tips);
    }

    private void cancelCountdown() {
        if (mLastCountDownTimer != null) {
            mLastCountDownTimer.cancel();
            mLastCountDownTimer = null;
        }
    }

    @Override
    public void onGetCaptchaSuccess() {
        ToastUtils.showShort(this, R.string.has_send_validatecode);
    }

    @Override
    public void onGetCaptchaError(@Nullable Throwable ex) {
        final String tips = PrettyExceptionUtils.prettyImTips(ex, ResourcesUtil.getResourcesString(
                R.string.send_validatecode_failed));
        ToastUtils.showShort(tips);
    }

    @Override
    public void exit(@NonNull String captcha) {
        exitView(captcha);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so no tick touches the views after the activity is gone.
        cancelCountdown();
        super.onDestroy();
    }

    /**
     * The mobile is always returned; a non-null captcha sets RESULT_OK and null sets
     * RESULT_CANCELED.
     */
    private void exitView(@Nullable String captcha) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_KEY_CAPTCHA, captcha);
        intent.putExtra(RESULT_KEY_MOBILE, mMobile);
        if (captcha != null) {
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    public static class CaptchaResult {
        @Nullable
        public String mobile;
        @Nullable
        public String captcha;

        private CaptchaResult(@Nullable String mobile, @Nullable String captcha) {
            this.mobile = mobile;
            this.captcha = captcha;
        }
    }

}
