/*
 * Forwards a password change to the model and passes the asynchronous result to the view. A
 * Boolean response becomes changeSucceed, and a failure becomes changeError with the throwable's
 * message.
 */
package com.ixlaren.memobile.fragment.changepassword;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BasePresenter;

public class ChangePasswordPresenter
        extends BasePresenter<ChangePasswordContract.IChangePasswordView, ChangePasswordContract.IChangePasswordModel>
        implements ChangePasswordContract.IChangePasswordPresenter {


    public ChangePasswordPresenter(ChangePasswordContract.IChangePasswordView iChangePasswordView) {
        super(iChangePasswordView);
    }

    @Override
    protected ChangePasswordContract.IChangePasswordModel initModel() {
        return new ChangePasswordModel();
    }

    @Override
    public void changePassword(String newpassword, String oldpassword) {
        // The new password comes first and the old one second, the same order as in the contract.
        getIModel().changePassword(newpassword, oldpassword, new ActionListener<Boolean>(){

            @Override
            public void onResponse(Boolean aBoolean) {
                // Both outcomes reach the view through handleInView rather than by calling it
                // directly.
                handleInView(v -> v.changeSucceed(aBoolean));
            }

            @Override
            public void onFailure(Throwable throwable) {
                handleInView(v -> v.changeError(throwable.getMessage()));
            }
        });
    }
}
