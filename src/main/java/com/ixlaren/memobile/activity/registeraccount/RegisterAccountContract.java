package com.ixlaren.memobile.activity.registeraccount;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;

/**
 * First step of registration: the mobile number or e-mail of the new account.
 */
public interface RegisterAccountContract {

    interface IRegisterAccountView extends IBaseView<IRegisterAccountPresenter> {
        void toastMsg(String msg);

        /** The account is free: go on to the code and password step. */
        void toValidatePage(String account);
    }

    interface IRegisterAccountPresenter extends IBasePresenter {
        void checkAccount(String account);
    }
}
