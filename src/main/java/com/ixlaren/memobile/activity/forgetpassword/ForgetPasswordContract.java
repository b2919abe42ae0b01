/*
 * Contracts for the password-reset screen: the presenter requests a code and changes the password,
 * and reports each outcome to the view as a success flag or an error text. The model reuses the
 * login model contract unchanged.
 */
package com.ixlaren.memobile.activity.forgetpassword;

import com.ixlaren.memobile.activity.login.ILoginModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;

public interface ForgetPasswordContract {

    interface IForgetPasswordView extends IBaseView<IForgetPasswordPresenter> {
        void showGetCodeSuccess(boolean isSucceed);
        void showGetCodeError(String error);
        void showChangePwdSuccess(boolean isSucceed);
        void showChangePwdError(String error);

    }

    interface IForgetPasswordPresenter extends IBasePresenter {
        void getCode(String account);
        void changePwd(String loginId,String credential,String pwd);
    }

    interface IForgetPasswordModel extends ILoginModel {
    }


}
