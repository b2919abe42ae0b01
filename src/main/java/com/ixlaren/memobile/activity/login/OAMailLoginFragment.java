/*
 * Acts as the login view for OA-mail login. It adds a LoginDefaultInputView to mInputArea and
 * sends each login trigger from that view's callbacks to the presenter with page type OAMail. The
 * LoginPresenter created in initPresenter calls back into the view methods here. Several of them
 * are empty; the others show loading over a blurred snapshot of the window, show errors or toasts,
 * or open the captcha, recovery, server-setting or home screens. showLoading and hideLoading work
 * as a pair: the first blurs and shows the dialog, the second dismisses the dialog and hides the
 * blur.
 */
package com.ixlaren.memobile.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.forgetpassword.ForgetPasswordActivity;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.activity.serversetting.OAMailServerSettingActivity;
import com.ixlaren.memobile.activity.serversetting.ServerSettingActivity;
import com.ixlaren.memobile.countrypicker.CountryPickerActivity;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.dialog.DialogManager;
import com.ixlaren.memobile.fragment.webview.WebViewJSFragment;
import com.ixlaren.memobile.pattern.ActivityManager;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.app.AppInfo;
import com.ixlaren.memobile.view.special.SoftKeyBoardSatusView;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.oaoperation.model.CaptchaAction;

/**
 * <p>登录 Fragment</p>
 */
public class OAMailLoginFragment extends LoginBaseFragment<LoginContract.Presenter> implements View.OnClickListener, LoginContract.View, SoftKeyBoardSatusView.SoftkeyBoardListener {


    @BindView(R.id.btnSetting)                  TextView     mBtnSetting;
    /**
     * Receives the blurred window snapshot as its background while loading; dismissBlurBackground
     * makes it invisible again.
     */
    @BindView(R.id.mIvBg)                       ImageView    mIvBg;
    /**
     * Container that initViews adds the input view to.
     */
    @BindView(R.id.mInputArea)                  LinearLayout mInputArea;
    @BindView(R.id.mTvVersion)                  TextView     mTvVersion;

    /**
     * Built on the first showLoading and reused afterwards; later calls only reset its tip text.
     */
    private CustomDialog      mDialog;
    /**
     * Assigned in initViews, so view callbacks that use it depend on initViews having run.
     */
    private AbsLoginInputView mInputView;

    @Override protected void onNewIntent(Intent intent) { }


    @Override protected LoginContract.Presenter initPresenter() {
        // Passing this fragment as the view makes the presenter register with EventManager and
        // read the logo configuration right away.
        return new LoginPresenter(this);
    }

    @Override public void showUserHeadImg(Bitmap image) {
    }

    @Override public void showUserHeadImg(Drawable image) {
    }

    /** 输入用户account和password*/
    @Override public void setUserAccountAndPasswordInput(@Nullable String userAccount, @Nullable String password) {
        // Only the account is written into the input view. The password goes to the presenter
        // solely to recompute the login-button state; then the input view's cursor and fill checks
        // run.
        mInputView.setEtNameText(userAccount);
        getIPresenter().afterInputChanged(userAccount, password);
        mInputView.operaCursorLocation();
        mInputView.judgeFillLoginParams();
    }

    @Override
    public void enableLoginButton(boolean isEnable){
        mInputView.enableLoginButton(isEnable);
    }


    @Override public void showHomePage() {
        Intent intent = new Intent();
        // HomeActivity receives autoLogin false. The hosting activity is finished, so going back
        // does not return to the login screen.
        intent.putExtra("autoLogin", false);
        navigatorToActivity(intent, HomeActivity.class);
        finishActivity();
    }

    @Override public void showServerSettingPage() {
    }

    @Override public void showUserRegisterPage() {
    }

    @Override public void showPasswordRecoverPage() {
        startActivity(new Intent(getContext(), ForgetPasswordActivity.class));
    }

    @Override public void showPasswordRecoverPageWithUrl(String url) {
        // Passes the URL and a visible top bar through these bundle keys. The web fragment is
        // pushed with a back-stack entry and the default animation.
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

    @Override public void showServerSettingButton(boolean isHidden) {
    }

    @Override public void showUserRegisterButton(boolean isHidden) {
    }

    @Override public void showPasswordRecoverButton(boolean isHidden) {
    }

    @Override public void bringView2Foreground() {
        // Called from the presenter's Go2LoginViewEvent handler; it hands this fragment's activity
        // to ActivityManager.popBeginAct.
        ActivityManager.get().popBeginAct(getActivity());
    }

    @Override public void showEditPwdDialogWithOperation(final String msg) {
    }

    @Override public void tips2SetVpnInfoView(@NonNull final String msg) {
    }

    @Override public void showSendCaptchaResult(boolean success) {
        // do nothing
    }

    @Override public void toastMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override public void showGetCaptchaView(String mobile, String nationCode, CaptchaAction action) {
        // The captcha activity reports back under LoginActivity.REQ_GET_CAPTCHA_ACTIVITY as the
        // request code.
        GetCaptchaActivity.startForCaptchaResult(getActivity(), mobile, nationCode, action, LoginActivity.REQ_GET_CAPTCHA_ACTIVITY);
    }

    /**
     * <p/>
     * 函数介绍：显示加载对话框
     * 输入参数：无
     * 返回值：  无
     */
    @Override public void showLoading() {
        // The blur is applied first, so the dialog sits over the blurred snapshot.
        showBlurBackground();
        if (mDialog == null) {
            mDialog = DialogManager.buildLoadingDialog(getContext(), getString(R.string.isLogining));
            // Neither an outside touch nor back closes the dialog, so only hideLoading removes it.
            mDialog.getDialog().setCanceledOnTouchOutside(false);
            mDialog.setCancelByBack(false);
        } else {
            DialogManager.setLoadingDialogTips(mDialog, getString(R.string.isLogining));
        }
        mDialog.show();
    }

    /**
     * <p/>
     * 函数介绍：关闭加载对话框
     * 输入参数：无
     * 返回值：  无
     */
    @Override public void hideLoading() {
        // Works even before any showLoading: the checks skip dismissal when no dialog is shown,
        // and the blur is hidden either way.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        dismissBlurBackground();
    }

    /**
     * <p/>
     * 函数介绍：显示错误的对话框
     * 输入参数：msg：错误信息
     * 返回值：  无
     */
    @Override public void showError(String msg) {
        showMsg(msg, getString(R.string.login_error_dialog_title));
    }

    @Override protected View initRootView() {

        return getRootViewByID(R.layout.activity_login_oamail);
    }

    @Override protected void initViews() {
        // Prefixes "v" to the localized version, so "3.2" is shown as "v3.2".
        final String versionName = "v" + AppInfo.getAppLocalizedVerion(getContext());
        mTvVersion.setText(versionName);

        mInputView = new LoginDefaultInputView(getContext());
        // These callbacks are this screen's only login entry points; they are wired before the
        // view is added to the layout.
        mInputView.setOnLoginViewCallbackListener(new AbsLoginInputView.OnLoginViewCallbackListener() {

            @Override
            public void afterInputChanged(CharSequence s, CharSequence c) {
                OAMailLoginFragment.this.afterInputChanged(s, c);
            }

            @Override
            public void onEtPwdEditorAction(TextView v, int actionId, KeyEvent event) {
                //软键盘键盘登录
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Both the IME done action and the unspecified action start the OA-mail login;
                    // any other action is ignored.
                    getIPresenter().doRequestLoginAction(mInputView.getEtNameText(), mInputView.getEtPwdText(), LoginPageType.OAMail);
                }
                else if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    getIPresenter().doRequestLoginAction(mInputView.getEtNameText(), mInputView.getEtPwdText(), LoginPageType.OAMail);
                }
            }

            @Override
            public void onLoginClick() {
                // Login is requested first, and the soft keyboard is closed after.
                getIPresenter().doRequestLoginAction(mInputView.getEtNameText(), mInputView.getEtPwdText(), LoginPageType.OAMail);
                KeyBoardUtils.closeKeybord(getActivity());
            }

            @Override
            public void getCaptcha() {
                // Strips the plus sign from the area number before requesting a sign-in captcha,
                // so "+1" is sent as "1".
                getIPresenter().onSendPhoneCaptchaClicked(mInputView.getEtNameText(),((LoginCaptchaInputView)mInputView).getCountryAreaNum().replace("+",""));
            }

            @Override
            public void chooseCountryArea() {
                CountryPickerActivity.startForResult(getActivity());
            }
        });
        mInputArea.addView(mInputView);
    }

    @Override protected void initListener() {
        // Only the setting button is wired; onClick compares the clicked view against it.
        mBtnSetting.setOnClickListener(this);
    }

    @Override protected void initData() {
    }

    @Override protected void lazyInitData() { }

    @Override protected void fragmentVisibleChange(boolean isVisable) {
    }

    @Override
    public void keyBoardStatus(int width,int height,int move, int yoffset){

    }

    @Override
    public void keyBoardVisable(int move){

    }

    @Override
    public void keyBoardInvisable(int move){

    }

    private void afterInputChanged(CharSequence s, CharSequence c){
        getIPresenter().afterInputChanged(s, c);
    }


    private void toServerSettingPage() {
        // A setting page type of 0 opens ServerSettingActivity, and any other value opens
        // OAMailServerSettingActivity.
        if (ConfigurationManager.get().getServerSettingPageType() == 0) {
            startActivity(new Intent(getContext(), ServerSettingActivity.class));
        } else {
            startActivity(new Intent(getContext(), OAMailServerSettingActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnSetting) {//进入服务器设置页面
            toServerSettingPage();
        }
    }

    public void showBlurBackground() {
        mIvBg.setVisibility(View.VISIBLE);
        // Snapshots the whole window and blurs the region beneath mIvBg into mIvBg's background.
        Bitmap bm = getWindowBitmap(getRootView());
        blur(bm, mIvBg); }

    public void dismissBlurBackground() {
        mIvBg.setVisibility(View.INVISIBLE);
    }

    private Bitmap getWindowBitmap(View v) {
        // Uses the topmost view of the hierarchy rather than this fragment's own root, so the
        // snapshot covers the whole window.
        View view = v.getRootView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        return view.getDrawingCache();
    }

    private void blur(Bitmap bkg, View view) {
        // ScriptIntrinsicBlur accepts radii above 0 up to 25, and 20 is within that range.
        float radius = 20;

        // The overlay matches the target's measured size, and createBitmap throws if either
        // dimension is 0. Translating by the view's left and top moves the region under the view
        // to the origin; a view at top 120 draws the snapshot shifted up 120 px.
        Bitmap overlay = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.translate(-view.getLeft(), -view.getTop());
        canvas.drawBitmap(bkg, 0, 0, null);


        RenderScript rs = RenderScript.create(getContext());

        // One allocation serves as both blur input and output; copyTo then writes the result back
        // into overlay.
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, overlay);

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());

        blur.setInput(overlayAlloc);

        blur.setRadius(radius);

        blur.forEach(overlayAlloc);

        overlayAlloc.copyTo(overlay);

        view.setBackground(new BitmapDrawable(getResources(), overlay));

        // The RenderScript context is destroyed after each blur, and a new one is created on every
        // call.
        rs.destroy();
    }
}
