/*
 * Passes each of the four authentication callbacks to one static listener that all instances
 * share. Set the listener with setmListener before a scan starts, because every callback calls it
 * without a null check. The error and help codes are dropped, and only their text is passed on.
 */
package com.ixlaren.memobile.fingerprint;

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

public class MyAuthenticationCallback extends FingerprintManagerCompat.AuthenticationCallback {
    private static final String TAG = "MyCallBack";

    /**
     * Static, so a listener set for one screen also receives callbacks from scans started
     * elsewhere until it is replaced.
     */
    public static OnFingerprintListener mListener;

    public static void setmListener(OnFingerprintListener mListener) {
        MyAuthenticationCallback.mListener = mListener;
    }

    /**
     * 当出现错误的时候回调此函数，errString是错误信息
     */
    @Override
    public void onAuthenticationError(int errMsgId, final CharSequence errString) {
        mListener.onError(errString);
    }

    /**
     * 当指纹验证失败的时候会回调此函数
     */
    @Override
    public void onAuthenticationFailed() {
        mListener.onFailed();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, final CharSequence helpString) {
        mListener.onHelp(helpString);
    }

    /**
     * 当指纹验证成功的时候回调此函数
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        mListener.onSucceed(result);
    }

    public interface OnFingerprintListener {
        void onSucceed(FingerprintManagerCompat.AuthenticationResult result);

        void onError(CharSequence charSequence);

        void onFailed();

        void onHelp(CharSequence charSequence);
    }
}
