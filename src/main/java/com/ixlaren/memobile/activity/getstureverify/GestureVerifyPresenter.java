/*
 * Presenter for the verify screen that forwards Logout to the login model and reports every
 * outcome back through the view's LogoutSucceed.
 */
package com.ixlaren.memobile.activity.getstureverify;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BasePresenter;

public class GestureVerifyPresenter extends BasePresenter<GestureVerifyContract.IGestureVerifyView, GestureVerifyContract.IGestureVerifyModel>
        implements GestureVerifyContract.IGestureVerifyPresenter {


    public GestureVerifyPresenter(GestureVerifyContract.IGestureVerifyView iGestureVerifyView) {
        super(iGestureVerifyView);
    }

    @Override
    protected GestureVerifyContract.IGestureVerifyModel initModel() {
        return new GestureVerifyModel();
    }


    @Override
    public void Logout() {
        getIModel().logout(true, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean success) {
                getIView().LogoutSucceed(success);
            }

            @Override
            public void onFailure(Throwable error) {
                // A failed request is reported as false instead of passing the error on, so the
                // view sees only a flag.
                getIView().LogoutSucceed(false);

            }
        });
    }
}
