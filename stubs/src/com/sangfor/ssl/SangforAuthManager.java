// Stand-in for the Sangfor SSL VPN SDK (a vendor VPN client that can't be had): a plain VPN host that lets the app run.
package com.sangfor.ssl;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.sangfor.ssl.common.ErrorCode;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A password login with an account and password asks for an SMS code next; any non-empty code then
 * brings the VPN online. No gateway is reached.
 */
public class SangforAuthManager {
    private static final SangforAuthManager INSTANCE = new SangforAuthManager();
    private static final int SMS_COUNT_DOWN = 60;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnStatusChangedListener> mStatusListeners = new ArrayList<>();
    private LoginResultListener mLoginListener;
    private IConstants.VPNStatus mStatus = IConstants.VPNStatus.VPNOFFLINE;
    private String mAccount;
    private int mConnectTimeOut;

    public static SangforAuthManager getInstance() {
        return INSTANCE;
    }

    public SangforAuthManager addStatusChangedListener(OnStatusChangedListener listener) throws SFException {
        mStatusListeners.add(listener);
        return this;
    }

    public SangforAuthManager setLoginResultListener(LoginResultListener listener) throws SFException {
        mLoginListener = listener;
        return this;
    }

    /**
     * The timeout is only stored, and nothing in this stub reads it again, unlike the vendor SDK,
     * which applies it to its gateway connection.
     */
    public void setAuthConnectTimeOut(int seconds) {
        mConnectTimeOut = seconds;
    }

    public void startPasswordAuthLogin(Application application, Activity activity, IConstants.VPNMode mode,
                                       URL url, String account, String password) throws SFException {
        if (url == null) {
            throw new SFException("vpn address is empty");
        }
        mAccount = account;
        mHandler.post(() -> {
            if (mLoginListener == null) {
                return;
            }
            if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
                mLoginListener.onLoginFailed(ErrorCode.SF_ERROR_PASSWORD_INVALID, "account or password is empty");
            } else {
                mLoginListener.onLoginProcess(IConstants.AUTH_TYPE_SMS, new SmsMessage(account, SMS_COUNT_DOWN));
            }
        });
    }

    /** Null when no login is waiting for its SMS code. */
    public SmsMessage reacquireSmsCode() {
        // This only builds a new message from the stored account with the 60-second countdown;
        // unlike the vendor SDK, it asks for no fresh SMS code.
        return mAccount == null ? null : new SmsMessage(mAccount, SMS_COUNT_DOWN);
    }

    public void doSMSAuth(String code) throws SFException {
        if (mAccount == null) {
            throw new SFException("no login in progress");
        }
        mHandler.post(() -> {
            if (code == null || code.isEmpty()) {
                if (mLoginListener != null) {
                    mLoginListener.onLoginFailed(ErrorCode.SF_ERROR_SMS_PASSWORD_INVALID, "sms code is empty");
                }
                return;
            }
            setStatus(IConstants.VPNStatus.VPNONLINE, "login success");
            if (mLoginListener != null) {
                mLoginListener.onLoginSuccess();
            }
        });
    }

    public IConstants.VPNStatus queryStatus() {
        return mStatus;
    }

    public void vpnLogout() {
        mAccount = null;
        setStatus(IConstants.VPNStatus.VPNOFFLINE, "logout");
    }

    private void setStatus(IConstants.VPNStatus status, String reason) {
        mStatus = status;
        for (OnStatusChangedListener listener : new ArrayList<>(mStatusListeners)) {
            listener.onStatusCallback(status, new StatusChangedReason(0, reason));
        }
    }
}
