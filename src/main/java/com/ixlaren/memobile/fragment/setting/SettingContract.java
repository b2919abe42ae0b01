/*
 * Contract for the settings screen: the view exposes showIsLogOutting for a progress state and
 * LogoutSucceed for the outcome, the presenter exposes Logout for the logout tap, and the model
 * reuses ILoginModel.
 */
package com.ixlaren.memobile.fragment.setting;

import com.ixlaren.memobile.activity.login.ILoginModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;

/**
 * 安全设置 MVP规范类
 */
public interface SettingContract {
    interface ISafeSettingView extends IBaseView<ISafeSettingPresenter> {
        void LogoutSucceed(boolean b);
        void showIsLogOutting();
    }

    interface ISafeSettingPresenter extends IBasePresenter {
        void Logout();
    }

    interface ISafeSettingModel extends ILoginModel {
    }
}
