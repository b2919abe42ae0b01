/*
 * Declares the three roles of the register-validation screen: a model that adds nothing to the
 * account model, a presenter that requests a captcha or registers, and a view that can show a
 * toast and move to login.
 */
package com.ixlaren.memobile.activity.registeraccountvalidate;

import com.ixlaren.memobile.activity.login.IOaAccountModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;

public interface RegisterAccountValidateContract {
    interface IRegisterAccountValidateModel extends IOaAccountModel {
    }

    interface IRegisterAccountValidatePresenter extends IBasePresenter{

        /**
         * 获取验证码
         * @param account   发送验证码的账号
         */
        void getCaptCha(String account);
        /**
         * 根据验证码注册账户
         *
         *  @param signInId  用户账户名
         *  @param captcha  验证码
         *  @param displayName  用户最新昵称
         *  @param password  用户注册的新密码
         */
        void register(String signInId, String captcha, String displayName, String password);
    }

    /**
     * Callbacks the presenter uses to report results back to the screen.
     */
    interface IRegisterAccountValidateView extends IBaseView<RegisterAccountValidateContract.IRegisterAccountValidatePresenter> {
        /**
         * 弹吐司
         */
        void toastMsg(String msg);

        /**
         * 注册成功跳转至登录界面
         */
        void toLogin();
    }
}
