/*
 * Contract for the account-and-safety screen. The presenter is told when the edit-password row is
 * clicked, and the view can open either a web page for a URL or the in-app password change. The
 * model declares nothing.
 */
package com.ixlaren.memobile.fragment.accountsafe;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;

public interface AccountSafeContract {
    interface IAccountSafeView extends IBaseView<IAccountSafePresenter>{

        /**
         * 根据 Url 显示修改密码界面
         * @param url url
         */
        void showEditPasswordByUrl(String url, String correctPwd);

        void showVerifyPassword(String correctPwd);
    }

    interface IAccountSafePresenter extends IBasePresenter {

        /**
         * 修改密码按钮被点击
         */
        void onEditPasswordClicked();
    }

    interface IAccountSafeModel extends IBaseModel{
    }
}
