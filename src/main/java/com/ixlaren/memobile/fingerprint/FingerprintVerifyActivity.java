/*
 * Lock screen that asks for a fingerprint and reports the outcome through a FingerPrintUI chosen
 * from the start extras. A non-empty callback name selects JS mode with JsUI and the caller's
 * button options; otherwise DefaultUI is used. About 200 ms after initData the scan dialog opens
 * on its own if a finger is enrolled; if none is, the user is logged out. A match, a third
 * mismatch, a lockout in JS mode and the cancel button are each passed to mUi. The forget-password
 * button, and a missing enrolled finger, log out and go to the login screen.
 */
package com.ixlaren.memobile.fingerprint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.getstureverify.GestureVerifyModel;
import com.ixlaren.memobile.activity.login.LoginActivity;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.fingerprint.entity.Mode;
import com.ixlaren.memobile.fingerprint.ui.DefaultUI;
import com.ixlaren.memobile.fingerprint.ui.FingerPrintUI;
import com.ixlaren.memobile.fingerprint.ui.JsUI;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.manager.FingerprintManager;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.app.AppInfo;
import com.ixlaren.memobile.view.circleimageview.CircleImageView;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

public class FingerprintVerifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * mTvResult and mtvTips point into the view of the most recently shown dialog, because
     * showDialog reassigns them each time.
     */
    private TextView mTvResult;
    private CircleImageView mLoginIcon;
    private TextView mtvTips;
    private LinearLayout mBtnCheck;
    private TextView mBtnLoginothers;

    public static final String CALLBACK_FUNC_NAME = "callback_func_name";
    public static final String IS_SUPPORT_CANCEL_BTN = "is_support_cancel_btn";
    public static final String IS_SUPPORT_FORGET_PWD_BTN = "is_support_forget_pwd_btn";
    public static final String IS_VERIFY_SUCCESS = "is_verify_success";


    String mCallbackFuncName;
    boolean mIsSupportCancelBtn;
    boolean mIsSupportForgetPwdBtn;

    FingerPrintUI mUi;
    Mode mMode;

    /**
     * Request code used by both startForResult overloads. The result comes back to the activity or
     * fragment that started the screen.
     */
    public static final int FINGERPRINT_REQUEST_CODE = 250;
    public static final int FINGERPRINT_RESULT_CODE = 55;


    /**
     * A null or empty funcName makes initData choose default mode, in which the two button flags
     * are not read.
     */
    public static void startForResult(Activity activity, String funcName, boolean isSupportCancelBtn, boolean isSupportForgetPwd) {
        Intent intent = new Intent(activity, FingerprintVerifyActivity.class);
        intent.putExtra(CALLBACK_FUNC_NAME, funcName);
        intent.putExtra(IS_SUPPORT_CANCEL_BTN, isSupportCancelBtn);
        intent.putExtra(IS_SUPPORT_FORGET_PWD_BTN, isSupportForgetPwd);
        activity.startActivityForResult(intent, FINGERPRINT_REQUEST_CODE);
    }

    public static void startForResult(Fragment fragment, String funcName, boolean isSupportCancelBtn, boolean isSupportForgetPwd) {
        Intent intent = new Intent(fragment.getContext(), FingerprintVerifyActivity.class);
        intent.putExtra(CALLBACK_FUNC_NAME, funcName);
        intent.putExtra(IS_SUPPORT_CANCEL_BTN, isSupportCancelBtn);
        intent.putExtra(IS_SUPPORT_FORGET_PWD_BTN, isSupportForgetPwd);
        fragment.startActivityForResult(intent, FINGERPRINT_REQUEST_CODE);
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_fingerprintverify);
    }

    @Override
    protected void initViews() {
        mLoginIcon = (CircleImageView) findViewById(R.id.login_icon);
        mBtnCheck = (LinearLayout) findViewById(R.id.btn_check);
        mBtnLoginothers = (TextView) findViewById(R.id.btn_loginothers);
    }

    @Override
    protected void initListener() {

        mBtnCheck.setOnClickListener(this);
        mBtnLoginothers.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        mCallbackFuncName = getIntent().getStringExtra(CALLBACK_FUNC_NAME);
        if (!TextUtils.isEmpty(mCallbackFuncName)) {
            mMode = Mode.JS;
            mUi = new JsUI();
            // Defaults when the extras are missing: the close button is hidden and the
            // forget-password button is shown.
            mIsSupportCancelBtn = getIntent().getBooleanExtra(IS_SUPPORT_CANCEL_BTN, false);
            mIsSupportForgetPwdBtn = getIntent().getBooleanExtra(IS_SUPPORT_FORGET_PWD_BTN, true);
            ((JsUI) mUi).setShownCloseButton(mIsSupportCancelBtn);
            ((JsUI) mUi).setShownForgetPwd(mIsSupportForgetPwdBtn);
        } else {
            mMode = Mode.DEFAULT;
            mUi = new DefaultUI();
        }

        // The forget-password button stays visible unless the chosen UI says otherwise.
        if (!mUi.isShownForgetPwd()) {
            mBtnLoginothers.setVisibility(View.GONE);
        }
        ImageManager.get().loadHeadImg(mLoginIcon, TempStatus.get().getUserId(), TempStatus.get().getUserName(), ChatType.USER.getCode());
        Handler handler = new Handler();
        // Posted on a Handler created here, so the check runs on this thread 200 ms after
        // initData.
        handler.postDelayed(new Runnable() {
            // 延时弹出指纹验证对话框
            @Override
            public void run() {
                if (FingerprintManager.get().hasEnrolledFingerprints()) {
                    showVerifyDialog();
                } else {
                    ToastUtils.showShort("指纹验证启动失败，请检查是否已成功录入指纹信息！");
                    logout();
                }
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnCheck) {
            // Each tap opens a new dialog with a new scan and a fresh mismatch count.
            showVerifyDialog();
        } else if (v == mBtnLoginothers) {
            logout();
        }
    }

    private void cancel() {
        // How a cancel is reported depends on the mode chosen in initData.
        mUi.handleCancel(this, mCallbackFuncName);
    }

    private void logout() {
        // The fingerprint flag is cleared before the logout request. Success and failure both open
        // the login screen, so the user ends there either way.
        SettingStatus.get().setOpenedFingerPrint(false);
        new GestureVerifyModel().logout(new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                LoginActivity.toLoginActivityShowMsg(null);
            }

            @Override
            public void onFailure(Throwable throwable) {
                LoginActivity.toLoginActivityShowMsg(null);
            }
        });
    }

    private void showVerifyDialog() {
        CustomDialog dialog = new CustomDialog(this, false, false);
        showDialog(dialog);
        // Each dialog gets its own signal, which only that dialog's cancel button uses.
        final CancellationSignal cancelSignal = new CancellationSignal();
        FingerprintManager.get().verify(new FingerprintManagerCompat.AuthenticationCallback() {
            // Counts mismatches for this dialog only, because each showVerifyDialog call creates a
            // new callback.
            int verifyCount = 0;

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                ToastUtils.showShort(errString.toString());
                // Lockout is matched by error code, cancel by exact message text. On too many
                // attempts the dialog closes, but failure is reported only in JS mode. Default mode
                // leaves the user on the screen with the check button.
                if (errMsgId == android.hardware.fingerprint.FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                    dialog.dismiss();
                    if (mMode == Mode.JS) {
                        mUi.handleVerifyFailed(FingerprintVerifyActivity.this, mCallbackFuncName);
                    }
                } else if (errString.toString().equals("指纹操作已取消。")) {
                    // 5: the operation was canceled
                    if (errMsgId != 5) {
                        // With error code 5 the dialog is left as it is; the cancel button handles
                        // that case.
                        dialog.dismiss();
                        ToastUtils.showShort("指纹验证启动失败，请检查是否已成功录入指纹信息！");
                    }
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                super.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // The dialog is not dismissed here; mUi decides what happens after a match.
                mUi.handleVerifySuccess(FingerprintVerifyActivity.this, mCallbackFuncName);

            }

            @Override
            public void onAuthenticationFailed() {
                Animation shakeAnimation = AnimationUtils.loadAnimation(FingerprintVerifyActivity.this, R.anim.shake);
                mTvResult.startAnimation(shakeAnimation);
                mTvResult.setText("验证失败");
                mtvTips.setText("再试一次");

                // For example, the first and second mismatches only update the text. The third
                // closes the dialog, sets the count back to 0 and reports failure, in default mode
                // as well.
                verifyCount++;
                if (verifyCount == 3) {
                    dialog.dismiss();
                    verifyCount = 0;
                    mUi.handleVerifyFailed(FingerprintVerifyActivity.this, mCallbackFuncName);
                }
            }
        }, cancelSignal);

        // Set after the scan has started. The signal is cancelled in every mode, but the cancel is
        // reported to mUi only when its close button is shown.
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSignal.cancel();
                if (mUi.isShownCloseButton())
                    cancel();
            }
        });
    }

    /**
     * Builds and shows the scan dialog body. The tip line starts as the app name followed by a
     * fixed suffix, and the result line is left for the callbacks to fill.
     */
    private void showDialog(CustomDialog dialog) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_layout_fingerprint, null);
        mtvTips = (TextView) view.findViewById(R.id.tv_tips);
        mtvTips.setText(AppInfo.getAppName(this) + "的TouchID");
        mTvResult = (TextView) view.findViewById(R.id.tv_result);

        dialog.setBodyView(view);
        dialog.setTitleVisible(View.GONE);
        dialog.setBtnVisible(View.VISIBLE);
        dialog.setOKVisible(View.GONE);
        dialog.getCancelView().setTextColor(Color.BLUE);
        dialog.show();
    }

    @Override
    public void navigatorToActivity(Intent intent, Class clz) {
        super.navigatorToActivity(intent, clz);
    }
}
