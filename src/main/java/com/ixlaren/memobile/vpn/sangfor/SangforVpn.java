/*
 * Connects to a Sangfor SSL VPN through the vendor's singleton auth manager and reports each
 * connect attempt to the listener passed in. connect does one of three things: it reports success
 * at once if the manager is already online, schedules a 5-second status recheck if a login has
 * succeeded before, or checks the request and starts a password login. The manager calls back into
 * this object for login success, login failure, extra auth steps and status changes. An SMS step
 * is shown in a dialog that cannot be cancelled, and its callbacks submit the code. The listener
 * is shared state: onSuccess and onFailure each deliver once and clear it, and both cancel the
 * pending recheck.
 */
package com.ixlaren.memobile.vpn.sangfor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixlaren.annotations.VpnSupport;
import com.ixlaren.api.ActionListener;
import com.ixlaren.common.Strings;
import com.ixlaren.common.util.FileUtils;
import com.ixlaren.common.util.Pair;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.pattern.ActivityManager;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.view.SMSCodeAuthView;
import com.ixlaren.memobile.vpn.BaseVpn;
import com.ixlaren.memobile.vpn.VpnException;
import com.ixlaren.memobile.vpn.bean.VpnRequest;
import com.ixlaren.memobile.vpn.bean.VpnResponse;
import com.taltetec.dialogbuilder.DialogBuilders;
import com.sangfor.ssl.BaseMessage;
import com.sangfor.ssl.IConstants;
import com.sangfor.ssl.LoginResultListener;
import com.sangfor.ssl.OnStatusChangedListener;
import com.sangfor.ssl.SFException;
import com.sangfor.ssl.SangforAuth;
import com.sangfor.ssl.SangforAuthManager;
import com.sangfor.ssl.SmsMessage;
import com.sangfor.ssl.StatusChangedReason;
import com.sangfor.ssl.common.ErrorCode;

import java.io.Closeable;
import java.net.URL;

/**
 * 描述: Vpn
 */
@VpnSupport(
        name = "SangForVpn"
)
public class SangforVpn extends BaseVpn implements LoginResultListener, OnStatusChangedListener {
    private static final String TAG = "SangForVpn";
    private ActionListener<VpnResponse> listener;
    private SangforAuthManager mSFManager;
    private Dialog mAuthDialog;
    /**
     * Set on the first successful login and cleared by disconnect. While it is true, connect skips
     * a fresh login and only rechecks the status later.
     */
    private boolean mHasConnectedEver = false;
    /**
     * Calls the check with callFailure true, so if the VPN is still not online when this fires,
     * the listener gets a timeout failure.
     */
    private Runnable mCheckConnectedRunnable = () -> checkVpnHasConnected(true);
    private Handler mTimer = new Handler(Looper.getMainLooper());

    /**
     * 构造SangFor权限管理器
     */
    public SangforVpn() {
        // If registering the listeners throws SFException, the SDK version log is skipped too, and
        // the timeout is still set below.
        mSFManager = SangforAuthManager.getInstance();
        try {
            mSFManager
                    .addStatusChangedListener(this)
                    .setLoginResultListener(this);
            SangforAuth auth = SangforAuth.getInstance();
            VLogger.d("SangforVpn Version: " + auth.vpnGetSdkVersion());
        } catch (SFException ignored) {
        }
        mSFManager.setAuthConnectTimeOut(5);
    }

    @Nullable
    @SafeVarargs
    private final VpnException.VpnIllegalArgumentsException checkNotNull(Pair<Object, String>... pairs) {
        for (Pair<Object, String> paramAndTips : pairs) {
            if (paramAndTips.first == null || Strings.isBlank(paramAndTips.first.toString())) {
                String formattableTips = ResourcesUtil.getResourcesString(R.string.vpn_request_param_error_tips);
                return new VpnException.VpnIllegalArgumentsException(TAG, String.format(formattableTips, paramAndTips.second));
            }
        }
        return null;
    }

    /**
     * Returns true when it has already told the listener something, either success or, with
     * callFailure set, a timeout. Callers should then stop.
     */
    private boolean checkVpnHasConnected(boolean callFailure) {
        if (isConnected()) {
            onSuccess();
            VLogger.d("SangForVpn Is Connected, Return !!! ");
            return true;
        }
        if (callFailure) {
            onFailure(new VpnException.VpnConnException(TAG, "VPN链接超时!"));
            return true;
        }
        return false;
    }

    @Override
    public synchronized void connect(VpnRequest request, final ActionListener<VpnResponse> listener) {
        // Stored before the check so that onSuccess below can deliver to this caller.
        this.listener = listener;
        if (checkVpnHasConnected(false)) {
            // It's running
        } else {
            if (mHasConnectedEver) {
                // Check it 5 seconds later
                mTimer.removeCallbacks(mCheckConnectedRunnable);
                // Removing first means repeated connect calls keep just one pending recheck, timed
                // from the latest call.
                mTimer.postDelayed(mCheckConnectedRunnable, 5 * 1000);
            } else {
                String host = request.getHost();
                Integer port = request.getPort();
                String name = request.getName();
                String password = request.getPassword();
                VpnException.VpnIllegalArgumentsException initEx = checkNotNull(
                        Pair.create((Object) host, "地址"),
                        Pair.create((Object) port, "端口"),
                        Pair.create((Object) name, "账号"),
                        Pair.create((Object) password, "密码"));
                if (initEx != null) {
                    onFailure(initEx);
                } else {
                    assert host != null;
                    assert port != null;
                    String rHost = host;
                    // 截断前面的协议部分
                    int index = rHost.lastIndexOf("//");
                    if (index >= 0) {
                        rHost = rHost.substring(index + 2);
                    }
                    Integer rPort = port;
                    // A port outside 1..65535 falls back to 443. For example, 0 or 70000 both
                    // become 443.
                    if (rPort <= 0 || rPort > 65535) {
                        rPort = 443;
                    }
                    try {
                        // Any failure from building the URL or starting the login is turned into a
                        // VpnInitException with the generic connect-error text.
                        URL loginUrl = new URL("https://" + rHost + ":" + rPort);
                        // The outcome arrives later through onLoginSuccess, onLoginFailed or
                        // onLoginProcess, not from this call.
                        mSFManager.startPasswordAuthLogin(
                                CoreApplication.getInstance(),
                                ActivityManager.get().currentActivity(), IConstants.VPNMode.EASYAPP,
                                loginUrl, name, password
                        );
                    } catch (Exception ex) {
                        VLogger.e(ex, "SangForVpn,login failed!");
                        onFailure(new VpnException.VpnInitException(TAG, ResourcesUtil.getResourcesString(R.string.vpn_connect_error_tips)));
                    }
                }
            }
        }
    }

    @Override
    public synchronized void disconnect() {
        mTimer.removeCallbacks(mCheckConnectedRunnable);
        // Logs out only after a success has been seen. A listener still waiting is not told
        // anything here.
        if (mHasConnectedEver) {
            mHasConnectedEver = false;
            mSFManager.vpnLogout();
        }
    }

    @Override
    public boolean isConnected() {
        return mSFManager.queryStatus() == IConstants.VPNStatus.VPNONLINE;
    }

    private void onSuccess() {
        // Setting this makes later connect calls wait for a recheck instead of logging in again.
        if (!mHasConnectedEver) mHasConnectedEver = true;
        mTimer.removeCallbacks(mCheckConnectedRunnable);
        if (listener != null) {
            listener.onResponse(new VpnResponse(true));
            listener = null;
        }
    }

    private void onFailure(Throwable throwable) {
        mTimer.removeCallbacks(mCheckConnectedRunnable);
        if (listener != null) {
            listener.onFailure(throwable);
            listener = null;
        }
    }

    @Override
    public void onLoginFailed(ErrorCode errorCode, String err) {
        // A wrong SMS code only shows a toast. The dialog stays open and the listener is kept, so
        // the user can try again.
        if (errorCode == ErrorCode.SF_ERROR_SMS_PASSWORD_INVALID) {
            ToastUtils.showShort(err);
        } else {
            closeAuthDialog();
            onFailure(new VpnException.VpnInitException(TAG, err));
        }
    }

    @Override
    public void onLoginProcess(int nextAuthType, BaseMessage authMessage) {
        VLogger.d("SangForVpn,processNextType=" + nextAuthType);
        Activity activity = ActivityManager.get().currentActivity();
        View authView = null;
        if (activity != null) {
            // With no current activity no view is built, so the login is treated as failed below.
            authView = getAuthView(nextAuthType, activity, authMessage);
        }
        if (authView != null) {
            // 含有二级授权
            showInteractAuthView(authView);
        } else {
            // 错误提示
            if (nextAuthType == 22) {
                // Auth type 22 gets a specific "too many attempts" message. Every other type
                // without a view is reported as unsupported.
                onLoginFailed(ErrorCode.UNKNOWN_ERROR, "警告:当前错误操作太过频繁,请稍后再试!");
            } else {
                onLoginFailed(ErrorCode.UNKNOWN_ERROR, "不支持的Vpn授权类型!");
            }
        }
    }

    @Override
    public void onLoginSuccess() {
        closeAuthDialog();
        onSuccess();
    }

    @Override
    public void onStatusCallback(IConstants.VPNStatus vpnStatus, StatusChangedReason statusChangedReason) {
        VLogger.d("SangForVpnStatusChanged: " + vpnStatus);
        if (statusChangedReason != null) {
            VLogger.d(" StatusChanged Code: "
                    + statusChangedReason.getReasonCode() +
                    " ,Desc: "
                    + statusChangedReason.getReasonDes());
        }
        // Each status listener is told only about offline and online. Other statuses are logged
        // and nothing more.
        statusChangedIterator(l -> {
            if (vpnStatus == IConstants.VPNStatus.VPNOFFLINE) {
                l.onStatusOffLine();
            } else if (vpnStatus == IConstants.VPNStatus.VPNONLINE) {
                l.onStatusOnLine();
            }
        });
    }

    @Nullable
    private View getAuthView(int authType, Context context, BaseMessage authMessage) {
        View authView = null;
        // Only type 2 produces a view. The cast assumes the manager passes an SmsMessage for that
        // type, and the countdown is given for both countdown fields.
        switch (authType) {
            case 2:
                // 短信验证
                SmsMessage smsMessage = (SmsMessage) authMessage;
                authView = new SMSCodeAuthView(
                        context,
                        new SMSCodeAuthView.AuthMessage(
                                smsMessage.getPhoneNum(),
                                smsMessage.getCountDown(),
                                smsMessage.getCountDown()));
                break;
            default:
                break;
        }
        return authView;
    }

    private void closeAuthDialog() {
        // Hides the keyboard before dismissing. The field is cleared even when the dialog was not
        // showing.
        if (mAuthDialog != null && mAuthDialog.isShowing()) {
            KeyBoardUtils.closeKeyboard(mAuthDialog.getCurrentFocus());
            mAuthDialog.dismiss();
        }
        mAuthDialog = null;
    }

    private void authorizeSMSCode(String code) {
        try {
            mSFManager.doSMSAuth(code);
        } catch (SFException e) {
            // An SDK error goes through onLoginFailed with UNKNOWN_ERROR, which closes the dialog
            // and fails the listener.
            onLoginFailed(ErrorCode.UNKNOWN_ERROR, "SMS授权错误!");
        }
    }

    private void showInteractAuthView(View authView) {
        // Closes any earlier dialog so only one auth dialog exists at a time.
        closeAuthDialog();
        mAuthDialog = DialogBuilders.createCustomBuilder(authView.getContext())
                .setView(authView)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setOnDismissListener((DialogInterface.OnDismissListener) dialog -> {
                    // Releases the view when the dialog goes away if the view holds resources.
                    if (authView instanceof Closeable) {
                        FileUtils.closeQuietly((Closeable) authView);
                    }
                })
                .create();
        if (authView instanceof SMSCodeAuthView) {
            ((SMSCodeAuthView) authView).setCallback(new SMSCodeAuthView.Callback() {
                @Override
                public void onAuthorized(String code) {
                    authorizeSMSCode(code);
                }

                @Override
                public void onAuthCancel() {
                    // Cancel sends an empty code instead of ending the login, so the outcome comes
                    // back through the manager's login callbacks.
                    authorizeSMSCode("");
                }

                @Override
                public boolean onAuthCodeRequested(String phone) {
                    // Asks the manager for a new code. The view is refreshed and told whether that
                    // worked.
                    SmsMessage smsMessage = mSFManager.reacquireSmsCode();
                    if (smsMessage != null) {
                        ((SMSCodeAuthView) authView)
                                .setAuthMessage(new SMSCodeAuthView.AuthMessage(
                                        smsMessage.getPhoneNum(),
                                        smsMessage.getCountDown(),
                                        smsMessage.getCountDown()));
                    }
                    return smsMessage != null;
                }
            });
        }
        mAuthDialog.show();
    }
}
