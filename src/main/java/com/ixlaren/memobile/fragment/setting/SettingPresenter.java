/*
 * Drives logout for the setting view. It tells the view logout is in progress, asks the model to
 * log out, and reports the outcome back to the view.
 */
package com.ixlaren.memobile.fragment.setting;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BasePresenter;

public class SettingPresenter extends BasePresenter<SettingContract.ISafeSettingView, SettingContract.ISafeSettingModel> implements SettingContract.ISafeSettingPresenter {
    public SettingPresenter(SettingContract.ISafeSettingView iView) {
        super(iView);
    }

    @Override
    protected SettingContract.ISafeSettingModel initModel() {
        return new SettingModel();
    }

    @Override
    public void Logout() {
        if (null != getIView()) {
            getIView().showIsLogOutting();
            getIModel().logout(true, new ActionListener<Boolean>() {

                @Override
                public void onResponse(Boolean aBoolean) {
                    // The view is fetched again inside each callback because getIView may return
                    // null by the time the model answers.
                    if (null != getIView()) {
                        getIView().LogoutSucceed(aBoolean);
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    if (null != getIView()) {
                        // Errors are reported as false, so the view handles a failure exactly like
                        // a refused logout.
                        getIView().LogoutSucceed(false);
                    }
                }
            });
        }
    }

}
