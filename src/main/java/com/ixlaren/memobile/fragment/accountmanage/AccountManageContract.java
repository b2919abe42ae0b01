package com.ixlaren.memobile.fragment.accountmanage;

import com.ixlaren.circle.model.H5AppBindInfo;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.appcenter.AppCenterContract;

import java.util.List;

/**
 * 模块：账号管理
 * 功能：mvp结构管理
 */

public interface AccountManageContract {

    interface IAccountManagePresenter extends IBasePresenter {
        /**
         * 获取验证码
         *
         * @param phone
         */
        void getVerifyCode(String phone);

        /**
         * 更换绑定
         *
         * @param code
         * @param originaliInfo
         * @param changeinfo
         */
        void changebindAccount(String code, String originaliInfo, String changeinfo);

        /**
         * 取消绑定
         *
         * @param PhoneNum
         */
        void unbindAccount(String PhoneNum);

        /**
         * 绑定
         *
         * @param code
         * @param phoneNum
         */
        void bindAccount(String code, String phoneNum);

        /**
         * 获取绑定状态
         */
        void getAccountStatus();
    }

    interface IAccountManageView extends IBaseView<IAccountManagePresenter> {
        /**
         * 返回账号绑定状态
         *
         * @param h5AppBindInfos
         */
        void returnAccountStatus(List<H5AppBindInfo> h5AppBindInfos);

        /**
         * 获取验证码的状态
         *
         * @param isSucceed
         */
        void showGetCodeSuccess(boolean isSucceed);

        /**
         * 是否绑定成功
         *
         * @param isSucceed
         */
        void isBindSuccess(boolean isSucceed);

        /**
         * 显示绑定失败的原因
         *
         * @param message
         */
        void bindError(String message);

        /**
         * 是否取消绑定成功
         *
         * @param isSucceed
         */
        void isUnbindSuccess(boolean isSucceed);

        /**
         * 显示取消绑定失败的原因
         *
         * @param message
         */
        void unbindError(String message);

        /**
         * 是否更换绑定成功
         *
         * @param isSucceed
         */
        void isChangeBindSuccess(boolean isSucceed);

        /**
         * 显示更换绑定失败的原因
         *
         * @param message
         */
        void ChangeBindError(String message);
    }

    interface IAccountManageModel extends AppCenterContract.IAppCenterModel {

    }
}
