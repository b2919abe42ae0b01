package com.ixlaren.memobile.activity.forgetpassword.runnable;

import android.os.Handler;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Counts the "get code" button down once a second: disabled, "(Ns)后重新获取" in the grey colour,
 * then enabled again with the resend text and colour. Posted to the caller's handler, which
 * repeats it every second.
 */
public class CountdownRunnable implements Runnable {

    private static final int DEFAULT_RESET_TIME = 60;

    private final WeakReference<TextView> mButton;
    private final Handler mHandler;
    private int mResetTime = DEFAULT_RESET_TIME;
    private int mRemain = -1;
    private String mResendText = "重新获取验证码";
    private Integer mCountingColor;
    private Integer mResendColor;

    public CountdownRunnable(TextView button, Handler handler) {
        this.mButton = new WeakReference<>(button);
        this.mHandler = handler;
    }

    public void setResendText(String resendText) {
        this.mResendText = resendText;
    }

    /**
     * @param countingColor text colour while counting
     * @param resendColor   text colour once a new code may be asked for
     */
    public void setTextColor(int countingColor, int resendColor) {
        this.mCountingColor = countingColor;
        this.mResendColor = resendColor;
    }

    public void setResetTime(int seconds) {
        this.mResetTime = seconds;
    }

    @Override
    public void run() {
        TextView button = mButton.get();
        if (button == null) {
            return;
        }
        if (mRemain < 0) {
            mRemain = mResetTime;
        }
        mRemain--;
        if (mRemain > 0) {
            button.setEnabled(false);
            button.setText("(" + mRemain + "s)后重新获取");
            if (mCountingColor != null) {
                button.setTextColor(mCountingColor);
            }
            mHandler.postDelayed(this, 1000);
        } else {
            mRemain = -1;
            button.setEnabled(true);
            button.setText(mResendText);
            if (mResendColor != null) {
                button.setTextColor(mResendColor);
            }
        }
    }
}
