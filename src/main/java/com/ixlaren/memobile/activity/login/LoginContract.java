/*
 * Pairs the presenter and view of the login screen. The view reports user actions to the
 * presenter: input changes, login requests, captcha sending, and password recovery. The presenter
 * drives the view back through display operations such as enabling the login button, showing head
 * images, filling in saved credentials, and opening the captcha, register, server-setting,
 * recovery or home pages.
 */
package com.ixlaren.memobile.activity.login;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.ILoadView;
import com.ixlaren.oaoperation.model.CaptchaAction;

public interface LoginContract {
    interface Presenter extends IBasePresenter {
        void initLogicView();
        /**
         * extra is nullable, so implementations must handle a missing value.
         */
        void onSignInCaptchaGot(String username,@Nullable String extra);

        void doRequestLoginAction(String userName, String password);

        /**
         * This overload adds the login page type, so the request can depend on which login form
         * sent it.
         */
        void doRequestLoginAction(String userName, String password, LoginPageType loginPageType);

        void afterInputChanged(CharSequence s, CharSequence charSequence);

        void loadRecentLoginPassUserList(int window, final int skip);

        void getLocalUserHeadImgCache(String userName);

        void onSendPhoneCaptchaClicked(String phoneNumber,String areaNumber);

        void onForgetPasswordClicked();
    }

    interface View extends ILoadView<Presenter> {
        void bringView2Foreground();

        void enableLoginButton(boolean enable);

        void showSendCaptchaResult(boolean succeed);

        void showUserHeadImg(Bitmap bitmap);

        void showUserHeadImg(Drawable drawable);

        /**
         * Either value may be null, so implementations must handle a missing account or password.
         */
        void setUserAccountAndPasswordInput(@Nullable String userAccount, @Nullable String password);

        /**
         * vpnUserName is declared non-null.
         */
        void tips2SetVpnInfoView(@NonNull String vpnUserName);

        void showEditPwdDialogWithOperation(String msg);

        void toastMsg(String msg);

        void showGetCaptchaView(String username, String extra, CaptchaAction captchaAction);

        void showServerSettingButton(boolean show);

        void showServerSettingPage();

        void showUserRegisterPage();

        void showUserRegisterButton(boolean visible);

        void showPasswordRecoverButton(boolean show);

        void showPasswordRecoverPage();

        void showPasswordRecoverPageWithUrl(String url);

        void showHomePage();
    }
}
