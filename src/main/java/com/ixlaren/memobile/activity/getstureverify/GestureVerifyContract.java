/*
 * Groups the view, presenter and model interfaces for gesture verification: the presenter's Logout
 * reports back through the view's LogoutSucceed, and the model reuses the login model's interface.
 */
package com.ixlaren.memobile.activity.getstureverify;

import com.ixlaren.memobile.activity.login.ILoginModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;

public interface GestureVerifyContract {

    interface IGestureVerifyView extends IBaseView<IGestureVerifyPresenter>{
        void LogoutSucceed(boolean succeed);

    }

    interface IGestureVerifyPresenter extends IBasePresenter{

        void Logout();


    }
    interface IGestureVerifyModel extends ILoginModel{

    }


}
