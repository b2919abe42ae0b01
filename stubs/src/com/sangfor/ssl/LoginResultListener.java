// Stand-in for the Sangfor SSL VPN SDK (a vendor VPN client that can't be had): a plain VPN host that lets the app run.
package com.sangfor.ssl;

import com.sangfor.ssl.common.ErrorCode;

public interface LoginResultListener {
    void onLoginFailed(ErrorCode errorCode, String err);

    void onLoginProcess(int nextAuthType, BaseMessage authMessage);

    void onLoginSuccess();
}
