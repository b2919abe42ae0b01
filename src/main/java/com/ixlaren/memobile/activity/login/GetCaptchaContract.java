/*
 * Ties the captcha screen to its presenter: the View receives send success, send errors and the
 * final exit with a code, while the Presenter receives data loaded, resend taps and a confirmed
 * code; the Model adds nothing to IBaseModel.
 */
package com.ixlaren.memobile.activity.login;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.oaoperation.model.CaptchaAction;

interface GetCaptchaContract {
    interface Model extends IBaseModel {
    }

    interface View extends IBaseView<Presenter> {
        void onGetCaptchaSuccess();
        void onGetCaptchaError(@Nullable Throwable ex);
        /**
         * Called once a complete code is confirmed; the activity finishes with it as its result.
         */
        void exit(@NonNull String captcha);
    }

    interface Presenter extends IBasePresenter {
        void onDataHasLoaded(String mobile, String nationCode, CaptchaAction captchaAction);
        void onGetCaptchaTriggered(String mobile, String nationCode, CaptchaAction captchaAction);
        void onCaptchaConfirmed(String captcha);
    }

    class GetCaptchaModel implements Model {

    }
}
