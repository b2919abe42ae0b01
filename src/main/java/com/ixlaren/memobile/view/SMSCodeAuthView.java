/*
 * Shows an SMS verification panel for one phone number: a masked number hint, a code input, a
 * request-code link with a countdown, a submit button and a close icon. User actions are passed to
 * a Callback, which performs the code request through an Rx Observable and receives either the
 * entered code or the cancel. Only one CountDownTimer and one request Subscription are kept at a
 * time, and each is cancelled before it is replaced. close() cancels both when the view is
 * discarded.
 */
package com.ixlaren.memobile.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.common.Strings;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseItemView;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;

import java.io.Closeable;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscription;

/**
 * 短信认证页面
 *
 */
@SuppressLint("ViewConstructor")
public class SMSCodeAuthView extends BaseItemView implements Closeable {

    @BindView(R.id.iv_close_auth)
    ImageView ivCloseAuth;
    @BindView(R.id.tv_sms_validation_tips)
    TextView tvSmsTips;
    @BindView(R.id.et_input_sms_code)
    EditText etInputSmsCode;
    @BindView(R.id.tv_request_verify_code)
    TextView tvRequestVerifyCode;
    @BindView(R.id.bt_validate_and_request)
    Button btValidateAndRequest;
    @Nullable
    private Callback mCallback;
    /**
     * Volatile so that a replacement made from another thread by setAuthMessage is seen by later
     * reads.
     */
    @NotNull
    private volatile AuthMessage mAuthMessage;
    /**
     * Format strings loaded in initViews: one takes the remaining seconds, the other the masked
     * phone number.
     */
    private String mCountdownRequestVerifyCodeFormattableTips;
    private String mVerifyCodeFormattableTel;
    @Nullable
    private CountDownTimer mLastCountDownTimer;
    @Nullable
    private Subscription mSmsCodeTask;

    public SMSCodeAuthView(Context context, @NotNull AuthMessage authMessage) {
        super(context);
        mAuthMessage = authMessage;
        initViews();
        //设置当件界面自动弹出软键盘
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returning false cancels the pending draw, so frames are skipped until showSoftInput
        // reports success. With no InputMethodManager, the listener is removed at once.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                boolean shown = imm == null || imm.showSoftInput(etInputSmsCode, 0);
                //软键盘弹出后才移除监听
                if (shown) {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return shown;
            }
        });
    }

    private void initViews() {
        mCountdownRequestVerifyCodeFormattableTips = ResourcesUtil.getResourcesString(R.string.validation_countdown_tips);
        mVerifyCodeFormattableTel = ResourcesUtil.getResourcesString(R.string.security_validate_tips);

        tvRequestVerifyCode.setOnClickListener(v -> requestSMSCode());

        btValidateAndRequest.setOnClickListener(v -> {
            String authCode = commitAuth();
            if (authCode != null && mCallback != null) {
                mCallback.onAuthorized(authCode);
            }
        });

        ivCloseAuth.setOnClickListener(v -> {
            if (mCallback != null && cancelAuth()) {
                mCallback.onAuthCancel();
            }
        });

        // The first countdown uses initialCountdownTime, so a value of 0 leaves the request link
        // enabled right away.
        updateAuthView(mAuthMessage.phoneNum, mAuthMessage.initialCountdownTime);
    }

    /**
     * 请求短信验证码
     */
    public void requestSMSCode() {
        // A still-running earlier request is unsubscribed first, so its result toast is never
        // shown.
        cancelSmsCodeTask();
        if (mCallback != null) {
            //异步请求短信验证码
            mSmsCodeTask = Observable.fromCallable((Callable<Boolean>) () -> mCallback.onAuthCodeRequested(mAuthMessage.phoneNum))
                    .compose(RxSchedulers.io2Main())
                    .subscribe((result) -> onSmsCodeRequestResult(Boolean.TRUE.equals(result) ? null
                            : new IllegalStateException("sms code request returned false")), (e) -> onSmsCodeRequestResult(e));
        }
        // The countdown restarts with finalCountdownTime right away, before the request finishes
        // and even when there is no callback.
        updateAuthView(mAuthMessage.phoneNum, mAuthMessage.finalCountdownTime);
    }

    /**
     * e is null only when the request completes with true. A false result or an error shows
     * the failure toast.
     */
    private void onSmsCodeRequestResult(Throwable e) {
        if (e == null) {
            ToastUtils.showShort(getContext(), R.string.request_validate_code_success);
        } else {
            VLogger.e(e, "request sms code error!");
            ToastUtils.showShort(getContext(), R.string.request_validate_code_failed);
        }
    }


    private void updateAuthView(String phoneNum, int countDown /* s */) {
        tvSmsTips.setText(Html.fromHtml(String.format(mVerifyCodeFormattableTel, hideMobile(phoneNum))));

        updateRequestVerifyCodeStatus(countDown);

        cancelTimer();  //先取消上一次的计时器
        if (countDown > 0) {
            // With countDown 60, the timer runs 60000 ms and ticks each second. Ticks report whole
            // seconds left, e.g. 59999 ms shows 59.
            mLastCountDownTimer = new CountDownTimer(countDown * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long time = millisUntilFinished / 1000;
                    // The last tick can fall under one second and floor to 0; that value is
                    // skipped, so only onFinish re-enables the link.
                    if (time > 0) {
                        updateRequestVerifyCodeStatus(time);
                    }
                }

                @Override
                public void onFinish() {
                    updateRequestVerifyCodeStatus(0);
                }
            }.start();
        }
    }

    private String hideMobile(String mobile) {
        StringBuilder builder = new StringBuilder();
        char[] chars = mobile.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Indices 3 through 6 are masked, e.g. "12345678901" becomes "123****8901"; inputs of
            // three characters or fewer come back unchanged.
            if (i >= 3 && i <= 6) {
                builder.append("*");
                continue;
            }
            builder.append(chars[i]);
        }
        return builder.toString();
    }

    private void updateRequestVerifyCodeStatus(long time) {
        // Zero or negative time enables the link with the plain request text; positive time
        // disables it and shows the formatted countdown.
        boolean canRequest = time <= 0;
        String requestVerifyCodeText;
        if (canRequest) {
            requestVerifyCodeText = ResourcesUtil.getResourcesString(R.string.request_validate_code);
        } else {
            requestVerifyCodeText = String.format(mCountdownRequestVerifyCodeFormattableTips,
                    String.valueOf(time));
        }
        tvRequestVerifyCode.setEnabled(canRequest);
        tvRequestVerifyCode.setText(changeVerifyCodeTextSize(requestVerifyCodeText));
    }

    private CharSequence changeVerifyCodeTextSize(String text) {
        CharSequence newText = text;
        // Only the first capital S found gets a 10 dip size; text without one is returned as is.
        int index = text.indexOf("S");
        if (index >= 0) {
            SpannableString SS = new SpannableString(text);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
            SS.setSpan(span, index, (index + 1), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            newText = SS;
        }
        return newText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_sms_code_auth;
    }

    private synchronized void cancelTimer() {
        if (mLastCountDownTimer != null) {
            mLastCountDownTimer.cancel();
            // The field is cleared after cancelling, so a later call finds nothing left to cancel.
            mLastCountDownTimer = null;
        }
    }

    private synchronized void cancelSmsCodeTask() {
        if (mSmsCodeTask != null && !mSmsCodeTask.isUnsubscribed()) {
            mSmsCodeTask.unsubscribe();
        }
        mSmsCodeTask = null;
    }

    /**
     * 提供验证码
     */
    @Nullable
    private String commitAuth() {
        String authCode = null;
        String commitAuthCode = etInputSmsCode.getText().toString();
        // Blank input shows a toast and yields null, which keeps the submit handler from calling
        // onAuthorized; otherwise the code is trimmed.
        if (Strings.isBlank(commitAuthCode)) {
            ToastUtils.showShort(getContext(), R.string.empty_security_validation);
        } else {
            authCode = commitAuthCode.trim();
        }

        return authCode;
    }

    /**
     * 取消认证
     */
    private boolean cancelAuth() {
        // Always true, so the close icon reaches onAuthCancel whenever a callback is set.
        return true;
    }

    /**
     * onAuthCodeRequested runs inside the Observable's callable. A false return is turned into an
     * IllegalStateException and shows the failure toast, just as a thrown error does.
     */
    public interface Callback {
        /**
         * 请求短信验证码
         *
         * @param mobile 手机号
         */
        boolean onAuthCodeRequested(String mobile);

        /**
         * 认证提供验证码
         *
         * @param authCode 验证码
         */
        void onAuthorized(String authCode);

        /**
         * 取消认证
         */
        void onAuthCancel();
    }

    /**
     * Call this when the view is discarded so the timer and any pending request stop updating it.
     */
    @Override
    public void close() {
        cancelTimer();
        cancelSmsCodeTask();
    }

    /**
     * Until a callback is set, clicking the request link only restarts the countdown, and submit
     * and close do nothing beyond input validation.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setAuthMessage(@NotNull final AuthMessage authMessage) {
        // The UI update is posted to the view's queue, so this may be called off the main thread;
        // it restarts the countdown with initialCountdownTime.
        mAuthMessage = authMessage;
        //提交UI的更新
        post(() -> updateAuthView(authMessage.phoneNum, authMessage.initialCountdownTime));
    }

    public static class AuthMessage {
        private String phoneNum;
        private int initialCountdownTime; //初始倒计时
        private int finalCountdownTime;   //请求验证码后倒计时，不应该小于initialCountdownTime

        public AuthMessage(String phoneNum, int initialCountdownTime, int finalCountdownTime) {
            this.phoneNum = phoneNum;
            this.initialCountdownTime = initialCountdownTime;
            // finalCountdownTime is raised to at least initialCountdownTime, e.g. (60, 30) stores
            // 60 for both.
            this.finalCountdownTime = finalCountdownTime < initialCountdownTime ? initialCountdownTime : finalCountdownTime;
        }
    }
}
