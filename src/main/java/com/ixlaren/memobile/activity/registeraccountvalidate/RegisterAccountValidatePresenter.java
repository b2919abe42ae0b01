/*
 * Turns the screen's requests into model calls, and turns the asynchronous answers into view
 * calls. getCaptCha asks for a Register-type code, and register submits the account, code, name
 * and password. Each result reaches the view through handleInView: a failure appears as a toast
 * with the exception's message, and a success appears as a confirmation toast. After a successful
 * registration the view also moves to login.
 */
package com.ixlaren.memobile.activity.registeraccountvalidate;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.oaoperation.model.CaptchaAction;

public class RegisterAccountValidatePresenter extends BasePresenter<RegisterAccountValidateContract.IRegisterAccountValidateView, RegisterAccountValidateContract.IRegisterAccountValidateModel> implements RegisterAccountValidateContract.IRegisterAccountValidatePresenter {

    public RegisterAccountValidatePresenter(RegisterAccountValidateContract.IRegisterAccountValidateView iRegisterAccountView) {
        super(iRegisterAccountView);
    }

    @Override
    protected RegisterAccountValidateContract.IRegisterAccountValidateModel initModel() {
        return new RegisterAccountValidateModel();
    }

    @Override
    public void getCaptCha(final String account) {
        // CaptchaAction.Register marks the requested code as one for creating an account.
        getIModel().getCaptcha(account, CaptchaAction.Register, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean success) {
                // A false answer shows nothing; only true produces the toast saying the code was
                // sent to the account.
                if (success) {
                    handleInView(iRegisterAccountValidateView -> iRegisterAccountValidateView.toastMsg(iRegisterAccountValidateView.getActivity().getString(R.string.verify_code_hassend) + account + iRegisterAccountValidateView.getActivity().getString(R.string.plus_please_check_receive)));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // The exception's message is shown without change.
                handleInView(iRegisterAccountValidateView ->  iRegisterAccountValidateView.toastMsg(e.getMessage()));
            }
        });
    }

    @Override
    public void register(String signInId, String captcha, String userName, String password) {
        getIModel().register(signInId,captcha,userName,password,new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean success) {
                if(success){
                    // The success toast and the move to login run in the same callback, with the
                    // toast first.
                    handleInView(iRegisterAccountValidateView -> {
                        iRegisterAccountValidateView.toastMsg(iRegisterAccountValidateView.getActivity().getString(R.string.register_sucess));
                        iRegisterAccountValidateView.toLogin();
                    });
                }
            }

            @Override
            public void onFailure(Throwable e) {
                handleInView(iRegisterAccountValidateView ->  iRegisterAccountValidateView.toastMsg(e.getMessage()));
            }
        });
    }
}
