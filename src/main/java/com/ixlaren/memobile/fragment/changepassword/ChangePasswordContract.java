/*
 * Groups the view, presenter and model interfaces for the change-password screen. The presenter
 * takes the new and old passwords and reports back to the view either as a success flag or as an
 * error message.
 */
package com.ixlaren.memobile.fragment.changepassword;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.address.IUserModel;

public interface ChangePasswordContract {

    public interface IChangePasswordView extends IBaseView<IChangePasswordPresenter> {
        void changeSucceed(boolean isSuccess);
        void changeError(String error);

    }
    public interface IChangePasswordPresenter extends IBasePresenter {
        void changePassword(String newpassword, String oldpassword);
    }

    /**
     * Declares nothing of its own, so changePassword comes from IUserModel.
     */
    public interface IChangePasswordModel extends IUserModel{
    }
}
