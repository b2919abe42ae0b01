/*
 * Presenter for the captcha screen that sends captcha requests through OaAccountModel and forwards
 * results to the view via handleInView. Loading the screen and tapping resend both call
 * getCAPhoneCaptcha, which cancels any earlier request first, so at most one request is pending at
 * a time.
 */
package com.ixlaren.memobile.activity.login;

import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.oaoperation.model.CaptchaAction;

class GetCaptchaPresenter extends BasePresenter<GetCaptchaContract.View, IBaseModel> implements
        GetCaptchaContract.Presenter {
    private Cancelable mCaptchaRequest;
    private IOaAccountModel mService = new OaAccountModel();

    GetCaptchaPresenter(GetCaptchaContract.View view) {
        super(view);
    }

    @Override
    public void onDataHasLoaded(String mobile, String nationCode, CaptchaAction captchaAction) {
        getCAPhoneCaptcha(mobile, nationCode, captchaAction);
    }

    @Override
    public void onGetCaptchaTriggered(String mobile, String nationCode, CaptchaAction captchaAction) {
        getCAPhoneCaptcha(mobile, nationCode, captchaAction);
    }

    @Override
    public void onCaptchaConfirmed(String captcha) {
        // Passes the code to the view without checking it; the length check happens in the
        // activity.
        handleInView(v -> v.exit(captcha));
    }

    private void getCAPhoneCaptcha(String mobile, String nationCode, CaptchaAction captchaAction) {
        // Cancelling before sending means a slow earlier request cannot report after a newer one.
        cancelCaptchaRequest();
        mCaptchaRequest = mService.getCAPhoneCaptcha(mobile, nationCode, captchaAction, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean success) {
                handleInView(v -> {
                    if (success) {
                        v.onGetCaptchaSuccess();
                    } else {
                        // A false response is shown as an error with no exception, so the view
                        // falls back to its default failure text.
                        v.onGetCaptchaError(null);
                    }
                });
            }

            @Override
            public void onFailure(Throwable ex) {
                handleInView(v -> v.onGetCaptchaError(ex));
            }
        });
    }

    @Override
    protected IBaseModel initModel() {
        // Returns no model; requests go through mService instead.
        return null;
    }

    /**
     * Skips cancel on a request already cancelled, and clears the reference either way.
     */
    private void cancelCaptchaRequest() {
        if (mCaptchaRequest != null && !mCaptchaRequest.isCanceled()) {
            mCaptchaRequest.cancel();
        }
        mCaptchaRequest = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending request when the presenter is destroyed.
        cancelCaptchaRequest();
    }
}
