/*
 * Requests reset codes and submits new passwords, then reports the outcome to the view. getCode
 * goes through a new OaAccountModel with the forget-password captcha action, while changePwd goes
 * through this presenter's model. Both log failures and pass the throwable, with a screen-specific
 * fallback string, to prettyImTips to build the text for the view. Results reach the view through
 * handleInView, whose handlers receive the view as @NonNull.
 */
package com.ixlaren.memobile.activity.forgetpassword;

import android.support.annotation.NonNull;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.login.OaAccountModel;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.pattern.PatternPresenter;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.oaoperation.model.CaptchaAction;

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordContract
        .IForgetPasswordView, ForgetPasswordContract.IForgetPasswordModel> implements
        ForgetPasswordContract
                .IForgetPasswordPresenter {

    public ForgetPasswordPresenter(ForgetPasswordContract.IForgetPasswordView iLoginView) {
        super(iLoginView);
    }

    @Override
    protected ForgetPasswordContract.IForgetPasswordModel initModel() {
        return new ForgetPasswordModel();
    }



    @Override
    public void getCode(String account) {
        // A new OaAccountModel is made on each call instead of using getIModel, and
        // CaptchaAction.ForgetPwd is passed as the action.
        new OaAccountModel().getCaptcha(account,CaptchaAction.ForgetPwd,
                new ActionListener<Boolean>() {
                    @Override
                    public void onResponse(final Boolean aBoolean) {
                        handleInView(new PatternPresenter.ViewHandler<ForgetPasswordContract.IForgetPasswordView>() {
                            @Override
                            public void onHandle(@NonNull ForgetPasswordContract.IForgetPasswordView iForgetPasswordView) {
                                // The Boolean is forwarded unchanged; the view shows a toast only
                                // when it is true.
                                iForgetPasswordView.showGetCodeSuccess(aBoolean);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final Throwable throwable) {
                        // The raw throwable is logged before the view gets the readable message.
                        VLogger.e(throwable,"get forget Captcha code failed!!!");
                        handleInView(new PatternPresenter.ViewHandler<ForgetPasswordContract.IForgetPasswordView>() {
                            @Override
                            public void onHandle(@NonNull ForgetPasswordContract.IForgetPasswordView iForgetPasswordView) {
                                iForgetPasswordView.showGetCodeError(PrettyExceptionUtils.prettyImTips(throwable, ResourcesUtil.getResourcesString(R.string
                                        .send_validatecode_failed)));
                            }
                        });
                    }
                });
    }

    @Override
    public void changePwd(String id, String validateCode, final String pwd) {
        // The argument order differs from this method's own: the code comes first, then the
        // account, and the same new password is passed for both password arguments.
        getIModel().forgetPassword(validateCode, id,pwd,pwd , new ActionListener<Boolean>() {
            @Override
            public void onResponse(final Boolean aBoolean) {
                handleInView(new PatternPresenter.ViewHandler<ForgetPasswordContract.IForgetPasswordView>() {
                    @Override
                    public void onHandle(@NonNull ForgetPasswordContract.IForgetPasswordView iForgetPasswordView) {
                        iForgetPasswordView.showChangePwdSuccess(aBoolean);
                    }
                });
            }

            @Override
            public void onFailure(final Throwable throwable) {
                VLogger.e(throwable,"change pwd  failed!!!");
                handleInView(new PatternPresenter.ViewHandler<ForgetPasswordContract.IForgetPasswordView>() {
                    @Override
                    public void onHandle(@NonNull ForgetPasswordContract.IForgetPasswordView iForgetPasswordView) {
                        // prettyImTips gets the throwable and the change_pwd_fail string, and its
                        // result becomes the toast text.
                        iForgetPasswordView.showChangePwdError(PrettyExceptionUtils.prettyImTips(throwable,
                                ResourcesUtil.getResourcesString(R.string
                                        .change_pwd_fail)));
                    }
                });
            }
        });
    }
}
