/*
 * Compound input block for binding an account, holding an info field, a code field, a tips line
 * and a button that asks for a verification code. A click first checks that the info field holds a
 * phone number or an email. It then restarts a CountdownRunnable on the shared handler and
 * notifies the OnGetCodeListener. The host reads both fields through the getters and can set the
 * hint and the tips text. Pending handler work is cleared when the view leaves the window.
 */
package com.ixlaren.memobile.fragment.accountmanage.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.forgetpassword.runnable.CountdownRunnable;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.button.ColorBackgroundButton;

public class BindAccountView extends LinearLayout implements View.OnClickListener{

    EditText mEtInfo;
    EditText mEtCode;
    TextView mTvTips;
    ColorBackgroundButton mBtn;

    private CountdownRunnable countdownRunnable;
    /**
     * Seconds left in the handler's countdown; it is reset to 60 once it reaches 1.
     */
    private int mReSendTime = 60;
    private OnGetCodeListener listener;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace from 60: each message lowers the value, shows it, and reschedules itself one
            // second later, counting 59 down to 1. The message that finds 1 resets the value to 60
            // and re-enables the button.
            if (mReSendTime > 1) {
                mReSendTime--;

                mBtn.setText("(" + mReSendTime + "s)后重新获取");
                mBtn.setEnabled(false);
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                mReSendTime = 60;
                mBtn.setText("重新获取验证码");
                mBtn.setEnabled(true);
            }
        }
    };

    public interface OnGetCodeListener{
        void onGetCode();
    }

    public void setOnGetCodeListener(OnGetCodeListener listener){
        this.listener = listener;
    }


    public BindAccountView(Context context) {
        super(context);
        init(context);
    }

    public BindAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BindAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_bindaccount, this);
        mEtInfo = (EditText) findViewById(R.id.mEtInfo);
        // The keyboard opens on the info field as soon as the view is built.
        KeyBoardUtils.openKeybord(getContext(), mEtInfo);
        mEtCode = (EditText) findViewById(R.id.mEtCode);
        mTvTips = (TextView) findViewById(R.id.mTvTips);
        mBtn = (ColorBackgroundButton) findViewById(R.id.mBtn);
        mBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtn) {
            if (!validateGetCode()){
                return;
            }
            if (handler != null) {
                // Drops an earlier countdown still queued, so repeated clicks do not run two
                // countdowns on the same button.
                handler.removeCallbacks(countdownRunnable);
            }
            //启动倒计时
            countdownRunnable = new CountdownRunnable(mBtn, handler);
            countdownRunnable.setResendText(getContext().getString(R.string.get_validatecode));
            int resendColor = getResources().getColor(R.color.white);
            int greycolor = getResources().getColor(R.color.context_bg_blue);
            countdownRunnable.setTextColor(greycolor, resendColor);
            handler.post(countdownRunnable);
            // The listener is told only after validation passed and the countdown started. With no
            // listener set, the countdown still runs and nothing else happens.
            if (listener!=null){
                listener.onGetCode();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes every pending message and runnable, including the countdown, so none runs
        // against a detached view.
        handler.removeCallbacksAndMessages(null);
    }

    public void setEtInfoHint(String hint){
        mEtInfo.setHint(hint);
    }

    public String getEtInfoText(){
        return mEtInfo.getText().toString();
    }

    public String getEtCodeText(){
        return mEtCode.getText().toString();
    }


    public void setTvTips(String tips){
        mTvTips.setText(tips);
    }

    //验证输入手机号或者邮箱
    private boolean validateGetCode() {

        // The result is true only for a non-empty value that is a phone number or an email. Empty
        // and malformed input each show their own toast and return false.
        boolean flag = false;

        String userId = mEtInfo.getText().toString();
        if (StringUtils.isEmpty(userId)) {
            ToastUtils.showShort(getResources().getString(R.string.phone_mail_cant_not_null));
        }
        else if (StringUtils.isPhoneNumber(userId)){
            flag = true;
        }
        else if (StringUtils.isEmail(userId)) {
            flag = true;
        } else {
            ToastUtils.showShort(getResources().getString(R.string.phone_mail_format_error));
        }
        return flag;
    }
}
