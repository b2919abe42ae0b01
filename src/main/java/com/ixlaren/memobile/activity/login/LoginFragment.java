/*
 * Runs the view side of the login screen. It builds a captcha or default input widget from
 * configuration and passes typed input, editor actions, login clicks and captcha requests to the
 * presenter. The presenter's decisions come back through the LoginContract.View methods, which
 * show the loading dialog, errors and the head image or open other pages. initListener and
 * initData both use the mInputView created in initViews, so initViews has to run before them. Soft
 * keyboard events shift the login layout so the register link stays visible. onActivityResult
 * routes results from the country picker to the input view and results from the captcha screen to
 * the presenter.
 */
package com.ixlaren.memobile.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.forgetpassword.ForgetPasswordActivity;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.activity.registeraccount.RegisterAccountActivity;
import com.ixlaren.memobile.activity.serversetting.OAMailServerSettingActivity;
import com.ixlaren.memobile.activity.serversetting.ServerSettingActivity;
import com.ixlaren.memobile.activity.webview.WebViewJSActivity;
import com.ixlaren.memobile.countrypicker.Country;
import com.ixlaren.memobile.countrypicker.CountryPickerActivity;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.dialog.DialogManager;
import com.ixlaren.memobile.fragment.webview.WebViewJSFragment;
import com.ixlaren.memobile.pattern.ActivityManager;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.app.AppInfo;
import com.ixlaren.memobile.view.circleimageview.CircleImageView;
import com.ixlaren.memobile.view.special.SoftKeyBoardSatusView;
import com.ixlaren.mmbusinesslogiclayer.RegisterRecords;
import com.ixlaren.mmbusinesslogiclayer.bean.Vpn;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.oaoperation.model.CaptchaAction;

/**
 * 登录
 * <p>
 * 登录页主组件
 */

public class LoginFragment extends LoginBaseFragment<LoginContract.Presenter>
        implements View.OnClickListener, LoginContract.View, SoftKeyBoardSatusView.SoftkeyBoardListener {

    /**
     * Reports soft keyboard show and hide to keyBoardVisable and keyBoardInvisable through the
     * listener set in initListener.
     */
    @BindView(R.id.login_soft_status_view)
    SoftKeyBoardSatusView mStatusView;

    @BindView(R.id.btnSetting)
    TextView mBtnSetting;//设置按钮

    @BindView(R.id.layout_login)
    LinearLayout mLayoutLogin;//登录页外层(LinearLayout)

    @BindView(R.id.ivUserIcon)
    CircleImageView mIvUserIcon;//登录用户头像（已有记录）

    @BindView(R.id.mTvRegister)
    TextView mTvRegister;//注册

    @BindView(R.id.tvForgetpwd)
    TextView mForgetPwdTextView;//忘记密码

    @BindView(R.id.mTvVersion)
    TextView mTvVersion;

    @BindView(R.id.mInputArea)
    LinearLayout mInputArea;

    /**
     * Set once in initData and used by keyBoardVisable to measure how far the register link sits
     * above the bottom of the screen.
     */
    private int mScreenHeight; // 屏幕的高度
    /**
     * The scroll applied when the keyboard appeared; keyBoardInvisable scrolls back by the same
     * amount, so the two calls must stay paired.
     */
    private int mScroll_dx; // 获取滑动的偏移距离

    /**
     * Either LoginCaptchaInputView or LoginDefaultInputView, chosen in initViews and added to
     * mInputArea; every login request reads its account and password text.
     */
    private AbsLoginInputView mInputView;
    /**
     * Sent with every login request so the presenter knows which kind of input was used.
     */
    private LoginPageType mLoginPageType;
    /**
     * Built on the first showLoading and reused after that.
     */
    private CustomDialog mDialog;
    private boolean isVisualized = false;

    @Override
    protected LoginContract.Presenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_login);
    }

    @Override
    protected void initViews() {
        // Only CaptchaIM gets the captcha input; every other configured type falls back to the
        // default input view.
        mLoginPageType = LoginPageType.from(ConfigurationManager.get().getLoginViewType());
        if (mLoginPageType == LoginPageType.CaptchaIM) {
            mInputView = new LoginCaptchaInputView(getContext());
        } else {
            mInputView = new LoginDefaultInputView(getContext());
        }
        mInputView.setOnLoginViewCallbackListener(new AbsLoginInputView.OnLoginViewCallbackListener() {
            @Override
            public void afterInputChanged(CharSequence userAccount, CharSequence password) {
                LoginFragment.this.afterInputChanged(userAccount, password);
            }

            @Override
            public void onEtPwdEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED has the same value, 0, as IME_NULL, which Android passes
                // when the Enter key fires the action, so Enter submits like Done; other actions
                // are ignored.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    getIPresenter().doRequestLoginAction(
                            mInputView.getEtNameText(), mInputView.getEtPwdText(),
                            mLoginPageType);
                } else if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    getIPresenter().doRequestLoginAction(
                            mInputView.getEtNameText(), mInputView.getEtPwdText(),
                            mLoginPageType);
                }
            }

            @Override
            public void onLoginClick() {
                getIPresenter().doRequestLoginAction(
                        mInputView.getEtNameText(), mInputView.getEtPwdText(),
                        mLoginPageType);
                // The keyboard is closed only after the request has been handed to the presenter.
                KeyBoardUtils.closeKeybord(getActivity());
            }

            @Override
            public void getCaptcha() {
                // The area code is held with a leading plus, such as "+86", and the plus is
                // stripped so the presenter receives "86".
                getIPresenter().onSendPhoneCaptchaClicked(mInputView.getEtNameText(), ((LoginCaptchaInputView) mInputView).getCountryAreaNum().replace("+", ""));
            }

            @Override
            public void chooseCountryArea() {
                // The chosen country comes back in onActivityResult under
                // CountryPickerActivity.REQUEST_CODE.
                CountryPickerActivity.startForResult(getActivity());
            }
        });
        // The input widget is built in code, so it is placed into the mInputArea container from
        // the layout here.
        mInputArea.addView(mInputView);
        // Called after the input view is in place, because the presenter's answers are applied to
        // that view.
        getIPresenter().initLogicView();
    }

    @Override
    protected void initListener() {
        mStatusView.setSoftKeyBoardListener(this);
        mBtnSetting.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mForgetPwdTextView.setOnClickListener(this);
        // The same params object is captured by the listener below and changed in place; the
        // original top margin is kept so it can be restored.
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayoutLogin.getLayoutParams();
        mDefaultLayoutLoginTopMargin = params.topMargin;
        mInputView.setOnSafeKeyBoardShownListener(new AbsLoginInputView.OnSafeKeyBoardShownListener() {
            @Override
            public void onShown(boolean isShown) {
                if (isShown) {
                    // The login block moves up by a third of the input view's height; for example,
                    // a 120px margin with a 300px input view becomes 20px.
                    params.topMargin = mDefaultLayoutLoginTopMargin - mInputView.getHeight() / 3;
                } else {
                    params.topMargin = mDefaultLayoutLoginTopMargin;
                }
                // Bindings set this field to null when they are cleared, so a late callback just
                // skips the layout update.
                if (mLayoutLogin != null) {
                    mLayoutLogin.setLayoutParams(params);
                }
            }
        });
        // A touch on the outer layout hides the default view's safe keyboard; returning false
        // leaves the touch unconsumed, so normal handling continues.
        mLayoutLogin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mInputView instanceof LoginDefaultInputView) {
                    ((LoginDefaultInputView) mInputView).dismissSafeKeyboard();
                }
                return false;
            }
        });
        // Runs the enable check once so the login button state matches any text already in the
        // fields.
        afterInputChanged(mInputView.getEtNameText(), mInputView.getEtPwdText());
    }

    /**
     * The login block's top margin as laid out, recorded in initListener.
     */
    int mDefaultLayoutLoginTopMargin = 0;

    /**
     * Every input-change path ends here; the presenter decides the login button state and answers
     * through enableLoginButton.
     */
    private void afterInputChanged(CharSequence userAccount, CharSequence password) {
        getIPresenter().afterInputChanged(userAccount, password);
    }

    @Override
    protected void initData() {
        // Display height in pixels, read once.
        mScreenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        String registerId = RegisterRecords.get().getRegisterId();
        // With a stored register id, only the account field is filled; the recent-user load,
        // version text and VPN check in the else branch are skipped.
        if (!TextUtils.isEmpty(registerId)) {
            mInputView.setEtNameText(registerId);
        } else {
            //显示最近登录的用户，默认显示第 1 条记录
            getIPresenter().loadRecentLoginPassUserList(1, 1);
            mInputView.operaCursorLocation();
            Bundle bundle = getArguments();
            // A caller can pass a message under "show_dialog_msg" to have it shown in a dialog
            // when the page opens.
            if (bundle != null) {
                String mShowDiaLogMessage = bundle.getString("show_dialog_msg");
                if (mShowDiaLogMessage != null) {
                    showMsg(mShowDiaLogMessage, getString(R.string.inserting_coil_notification));
                }
            }

            //设置应用版本
            String version = "v" + AppInfo.getAppLocalizedVerion(getContext());
            mTvVersion.setText(version);
            setForgetPwdVisible();
            afterInputChanged(mInputView.getEtNameText(), mInputView.getEtPwdText());
            mInputView.judgeFillLoginParams();
            // A theme flag decides the head image shadow; 6dp is converted to pixels for the
            // current density.
            if (getResources().getBoolean(R.bool.theme_login_activity_user_icon_shadow)) {
                mIvUserIcon.setShadow(DensityUtil.dip2pxInt(getContext(), 6));
            }

            // 判断VPN状态
            if (!PermanentStatus.get().isInstalled()) {
                // While the installed flag is unset: with no selected VPN, the flag is set at
                // once; if the selected VPN is missing or lacks a name, password or host, the
                // server settings page opens. The flag is set in both cases, so this check runs
                // only until it first completes.
                String vpnId = PermanentStatus.get().getSelectedVpnId();
                if (TextUtils.isEmpty(vpnId)) {
                    PermanentStatus.get().setInstalled();
                } else {
                    Vpn lastVpn = PermanentStatus.get().getVpnById(vpnId);
                    if (lastVpn == null) {
                        //VPN不存在
                        toServerSettingPage();
                    } else if (TextUtils.isEmpty(lastVpn.getName()) || TextUtils.isEmpty(lastVpn.getPassword()) || TextUtils.isEmpty(lastVpn.getHost())
                            || TextUtils.isEmpty(String.valueOf(lastVpn.getPort()))) {
                        //VPN信息配置不全
                        toServerSettingPage();
                    }
                    PermanentStatus.get().setInstalled();
                }
            }
        }
    }


    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            // Asks for dark status bar text each time the page becomes visible.
            mDelegate.setStatusBarTextLight(false);
        }
    }

    /**
     * Re-reads the forget-password setting from configuration each time the host activity receives
     * a new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        //Activity#onNewIntent
        setForgetPwdVisible();
    }

    private void setForgetPwdVisible() {
        boolean showForgetPwd = ConfigurationManager.get().showLoginForgetPwd();
        mForgetPwdTextView.setVisibility(showForgetPwd ? View.VISIBLE : View.GONE);
    }

    @Override
    public void keyBoardStatus(int w, int h, int oldw, int oldh) {
    }

    @Override
    public void keyBoardVisable(int move) {

        // 计算register到屏幕底部的距离
        int[] location = new int[2];
        mTvRegister.getLocationOnScreen(location);
        // For example, with a 1920px screen, the register link's top at 1500 and a height of 60,
        // btnToBottom is 360.
        int btnToBottom = mScreenHeight - location[1] - mTvRegister.getHeight();

        // Continuing the example, a keyboard move of 800 scrolls the layout by 440, while a move
        // of 300 needs no scroll because the link stays above the keyboard.
        mScroll_dx = btnToBottom > move ? 0 : move - btnToBottom;
        mLayoutLogin.scrollBy(0, mScroll_dx);
        mTvVersion.setVisibility(View.INVISIBLE);
    }

    @Override
    public void keyBoardInvisable(int move) {
        // Undoes exactly the scroll applied in keyBoardVisable.
        mLayoutLogin.scrollBy(0, -mScroll_dx);
        mTvVersion.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        if (v == mBtnSetting) {

            toServerSettingPage();

        } else if (v == mTvRegister) {

            navigatorToActivity(new Intent(), RegisterAccountActivity.class);

        } else if (v == mForgetPwdTextView) {
            getIPresenter().onForgetPasswordClicked();
        }
    }

    @Override
    public void showUserHeadImg(Bitmap image) {
        // A null image is ignored and the current icon stays.
        if (image != null)
            mIvUserIcon.setImageBitmap(image);
    }

    @Override
    public void showUserHeadImg(Drawable image) {
        if (image != null) {
            mIvUserIcon.setImageDrawable(image);
        }
    }

    @Override
    public void setUserAccountAndPasswordInput(@Nullable String userAccount, @Nullable String password) {
        mInputView.setEtNameText(userAccount);
        getIPresenter().afterInputChanged(userAccount, password);
        mInputView.operaCursorLocation();
        mInputView.judgeFillLoginParams();
    }

    @Override
    public void enableLoginButton(boolean isEnable) {
        mInputView.enableLoginButton(isEnable);
    }

    @Override
    public void showLoading() {
        // The dialog cannot be cancelled by an outside tap or the back key; later calls only reset
        // its tip text before showing it again.
        if (mDialog == null) {
            mDialog = DialogManager.buildLoadingDialog(getContext(),
                    getString(R.string.isLogining));
            mDialog.getDialog().setCanceledOnTouchOutside(false);
            mDialog.setCancelByBack(false);
        } else {
            DialogManager.setLoadingDialogTips(mDialog, getString(R.string.isLogining));
        }
        mDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        showMsg(msg, getString(R.string.login_error_dialog_title));
    }

    @Override
    public void showHomePage() {
        // The register id is cleared so the next login page does not prefill it; HomeActivity
        // receives autoLogin false, and the login activity is finished.
        RegisterRecords.get().setRegisterId(null);
        Intent intent = new Intent();
        intent.putExtra("autoLogin", false);
        navigatorToActivity(intent, HomeActivity.class);
        finishActivity();
    }

    @Override
    public void showServerSettingPage() {
        //do not implement
    }

    @Override
    public void showUserRegisterPage() {
        //do not implement
    }

    @Override
    public void showPasswordRecoverPage() {
        startActivity(new Intent(getContext(), ForgetPasswordActivity.class));
    }

    @Override
    public void showPasswordRecoverPageWithUrl(String url) {
        // Opens the recovery URL in-app as a WebViewJSFragment pushed onto the back stack, with
        // the top bar shown.
        Bundle bundle = new Bundle();
        bundle.putString("web_load_url", url);
        bundle.putBoolean("web_topbar_visible", true);
        FragmentAssistant.get().builder()
                .addBackStack(true)
                .defaultAnimation()
                .toFragment(new WebViewJSFragment())
                .bundle(bundle)
                .start(getActivity());
    }

    @Override
    public void showServerSettingButton(boolean isHidden) {
        // The argument means hidden: true hides the button and false shows it.
        mBtnSetting.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showUserRegisterButton(boolean isHidden) {
        // This can only hide the link; false leaves its visibility as it is.
        if (isHidden) mTvRegister.setVisibility(View.GONE);
    }

    @Override
    public void showPasswordRecoverButton(boolean isHidden) {
        //do not implement
    }

    @Override
    public void bringView2Foreground() {
        ActivityManager.get().popBeginAct(getActivity());
    }

    @Override
    public void showEditPwdDialogWithOperation(String msg) {
        CustomDialog dialog = new CustomDialog(getContext(), false, false);
        dialog.setTitle(getString(R.string.inserting_coil_notification));
        dialog.setBodyText(msg);
        dialog.setCancelVisible(View.GONE);
        dialog.setOKVisible(View.VISIBLE);
        dialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ConfigurationManager.get().getAccountSecurityPasswordEditUrl(false);
                // A ${loginId} placeholder is swapped for the typed account, so
                // "edit?id=${loginId}" with the account "alice" becomes "edit?id=alice".
                if (!TextUtils.isEmpty(url) && url.contains("${loginId}")) {
                    url = url.replace("${loginId}", mInputView.getEtNameText());
                }
                Intent intent = new Intent(getContext(), WebViewJSActivity.class);
                intent.putExtra("web_load_url", url);
                intent.putExtra("web_topbar_visible", true);
                intent.putExtra("open_ intrusive", true);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    @Override
    public void tips2SetVpnInfoView(@NonNull String msg) {
        // Shows the message, then opens the server settings page for the user to complete the VPN
        // details.
        ToastUtils.showShort(msg);
        toServerSettingPage();
    }

    @Override
    public void showSendCaptchaResult(boolean success) {
        if (success) {
            ToastUtils.showShort(getContext(), R.string.vpn_auth_request_verify_success);
        } else {
            ToastUtils.showShort(getContext(), R.string.vpn_auth_request_verify_failed);
        }
    }

    @Override
    public void toastMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showGetCaptchaView(String mobile, String nationCode, CaptchaAction action) {
        // REQ_GET_CAPTCHA_ACTIVITY is matched in onActivityResult to read the captcha result.
        GetCaptchaActivity.startForCaptchaResult(this, mobile, nationCode, action, LoginActivity.REQ_GET_CAPTCHA_ACTIVITY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Country results without data are skipped; the code is stored with a leading plus to
        // match the area-code format read in getCaptcha.
        if (requestCode == CountryPickerActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            Country country = Country.fromJson(data.getStringExtra("country"));
            if (country != null) {
                ((LoginCaptchaInputView) mInputView).setCountryAreaNum("+" + country.code);
            }
        } else if (requestCode == LoginActivity.REQ_GET_CAPTCHA_ACTIVITY) {
            // The parsed mobile number and captcha are handed to the presenter to finish the
            // captcha sign-in.
            GetCaptchaActivity.CaptchaResult captchaResult = GetCaptchaActivity.parseCaptchaResult(data);
            getIPresenter().onSignInCaptchaGot(captchaResult.mobile, captchaResult.captcha);
        }
    }

    private void toServerSettingPage() {
        int type = ConfigurationManager.get().getServerSettingPageType();
        // Type 0 opens ServerSettingActivity; any other value opens OAMailServerSettingActivity.
        if (type == 0) {
            startActivity(new Intent(getContext(), ServerSettingActivity.class));
        } else {
            startActivity(new Intent(getContext(), OAMailServerSettingActivity.class));
        }
    }
}
