/*
 * Login form for username plus SMS captcha. Text changes, editor actions, and clicks on login,
 * get-code and area are reported through mCallback, and every callback is skipped when none is
 * set. The login button is enabled only while both fields hold text. Tapping get-code starts a
 * resend countdown driven by a Handler, and detaching from the window cancels it.
 */
package com.ixlaren.memobile.activity.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.forgetpassword.runnable.CountdownRunnable;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.edittext.BoundEditText;

/**
 * 登陆-输入验证码界面
 */

public class LoginCaptchaInputView extends AbsLoginInputView implements View.OnClickListener {

    private BoundEditText mEtUsername;

    private BoundEditText mEtCaptcha;

    private Button mBtnLogin;

    private Button mBtnGetCode;

    private LinearLayout mBtnChooseArea;

    private TextView mTvArea;

    public LoginCaptchaInputView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {

        View root = LayoutInflater.from(context).inflate(R.layout.view_login_input_captcha, this);

        mEtUsername = (BoundEditText) $(root, R.id.et_login_uername);
        mEtCaptcha = (BoundEditText) $(root, R.id.mEtCaptcha);

        mBtnLogin = (Button) $(root, R.id.login);
        mBtnGetCode = (Button) $(root, R.id.mBtnGetCode);

        mBtnChooseArea = (LinearLayout) $(root, R.id.mBtnChooseArea);
        mTvArea = (TextView) $(root, R.id.mTvArea);

    }

    @Override
    protected void initListeners() {
        mEtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clearing the username also clears the captcha. That setText("") fires the
                // captcha watcher too, so the callback is told of the change twice.
                if (StringUtils.isEmpty(s.toString())) {
                    mEtCaptcha.setText("");
                }

                if (mCallback != null) {
                    mCallback.afterInputChanged(s, mEtCaptcha.getText());
                }
                judgeFillLoginParams();
            }
        });

        mEtCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mCallback != null) {
                    mCallback.afterInputChanged(mEtUsername.getText(), s);
                }
                judgeFillLoginParams();
            }
        });

        mEtCaptcha.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns false so the input method's default handling of the action still runs
                // after the callback.
                if(mCallback != null) {
                    mCallback.onEtPwdEditorAction(v, actionId, event);
                }
                return false;
            }
        });

        mEtUsername.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The touch listeners open the keyboard and return false, so the field still
                // receives the touch and can take focus and place the cursor.
                KeyBoardUtils.openKeybord(mContext, mEtUsername);
                return false;
            }
        });

        mEtCaptcha.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyBoardUtils.openKeybord(mContext, mEtCaptcha);
                return false;
            }
        });

        mBtnLogin.setOnClickListener(this);

        mBtnGetCode.setOnClickListener(this);

        mBtnChooseArea.setOnClickListener(this);
    }

    @Override
    public void judgeFillLoginParams() {
        if (StringUtils.isEmpty(mEtUsername.getText().toString())
                || StringUtils.isEmpty(mEtCaptcha.getText().toString())) {
            mBtnLogin.setEnabled(false);
        } else {
            mBtnLogin.setEnabled(true);
        }
    }

    @Override
    protected void operaCursorLocation() {
        // Focuses the first empty field: the username if it is empty, otherwise the captcha if
        // that is empty. When both fields are filled, focus stays where it is.
        if (StringUtils.isEmpty(mEtUsername.getText().toString())) {
            mEtUsername.setFocusable(true);
            mEtUsername.setFocusableInTouchMode(true);
            mEtUsername.requestFocus();
            mEtUsername.findFocus();
        } else if (!StringUtils.isEmpty(mEtUsername.getText().toString())
                && StringUtils.isEmpty(mEtCaptcha.getText().toString())) {
            mEtCaptcha.setFocusable(true);
            mEtCaptcha.setFocusableInTouchMode(true);
            mEtCaptcha.requestFocus();
            mEtCaptcha.findFocus();
        }
    }

    @Override
    protected void enableLoginButton(boolean enable) {
        // The background alpha runs from 0 to 255, so 255 is fully opaque and 128 draws the button
        // at about half opacity when disabled.
        if (enable) {
            mBtnLogin.setEnabled(true);
            mBtnLogin.getBackground().setAlpha(255);
            mBtnLogin.setTextColor(getResources().getColor(R.color.white));
        } else {
            mBtnLogin.setEnabled(false);
            mBtnLogin.getBackground().setAlpha(128);
            mBtnLogin.setTextColor(getResources().getColor(R.color.common_bt_unable_text_color));
        }
    }

    @Override
    protected String getEtNameText() {
        return mEtUsername.getText().toString();
    }

    @Override
    protected void setEtNameText(String text) {
        mEtUsername.setText(text);
    }

    @Override
    protected String getEtPwdText() {
        return mEtCaptcha.getText().toString();
    }

    public void setCountryAreaNum(String num) {
        mTvArea.setText(num);
    }

    public String getCountryAreaNum() {
        return mTvArea.getText().toString();
    }

    @Override
    protected void setEtPwdText(String text) {
        mEtCaptcha.setText(text);
    }

    @Override
    protected void canPasswordShown(boolean isShown) {
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnLogin) {
            if (mCallback != null) {
                mCallback.onLoginClick();
            }
        } else if (v == mBtnGetCode) {
            // The countdown starts before the callback is checked, so the button runs its timer
            // even when no callback is set.
            countdownTextView();
            if (mCallback != null) {
                mCallback.getCaptcha();
            }
        } else if (v == mBtnChooseArea) {
            if (mCallback != null) {
                mCallback.chooseCountryArea();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every pending callback and message, which stops the countdown so
        // nothing updates the button once the view is detached.
        handler.removeCallbacksAndMessages(null);
        countdownRunnable = null;
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each message above 1 counts down one second, shows the remaining time, and schedules
            // the next message 1000 ms later. For example, 2 becomes 1 and the button shows
            // "(1s)后重新获取"; the next message sees 1, resets the count to 60 and enables the button
            // again.
            if(mReSendTime > 1){
                mReSendTime --;
                mBtnGetCode.setText("("+mReSendTime+"s)后重新获取");
                mBtnGetCode.setEnabled(false);
                //递归循环
                handler.sendEmptyMessageDelayed(0, 1000);
            }else{
                mReSendTime = 60;
                mBtnGetCode.setText("重新获取验证码");
                mBtnGetCode.setEnabled(true);
            }
        }
    };

    /**
     * Seconds left before the code can be requested again. The handler lowers it and sets it back
     * to 60 when the count ends.
     */
    private int mReSendTime = 60;
    private CountdownRunnable countdownRunnable;

    private void countdownTextView() {
        if (handler != null){
            // Removes any countdown still queued from an earlier tap, so repeated taps do not run
            // two countdowns on the same button.
            handler.removeCallbacks(countdownRunnable);
        }
        countdownRunnable = new CountdownRunnable(mBtnGetCode, handler);
        int resendColor = getResources().getColor(R.color.white);
        int greycolor = getResources().getColor(R.color.common_bt_unable_text_color);
        countdownRunnable.setTextColor(greycolor, resendColor);
        countdownRunnable.setResetTime(60);
        handler.post(countdownRunnable);
    }
}
