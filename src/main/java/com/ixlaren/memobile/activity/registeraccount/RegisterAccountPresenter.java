/*
 * Checks the typed account and asks the account model whether it is already registered. An empty
 * or blank entry is refused locally with a toast; otherwise verifyUserExist answers true to show
 * that the account exists, and any other answer moves on to validation with the trimmed text.
 */
package com.ixlaren.memobile.activity.registeraccount;

import android.text.TextUtils;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.login.IOaAccountModel;
import com.ixlaren.memobile.activity.login.OaAccountModel;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.utils.ResourcesUtil;

/**
 * Checks with the account server that the account is not taken yet.
 */
public class RegisterAccountPresenter extends BasePresenter<RegisterAccountContract.IRegisterAccountView, IOaAccountModel>
        implements RegisterAccountContract.IRegisterAccountPresenter {

    public RegisterAccountPresenter(RegisterAccountContract.IRegisterAccountView view) {
        super(view);
    }

    @Override
    protected IOaAccountModel initModel() {
        return new OaAccountModel();
    }

    @Override
    public void checkAccount(String account) {
        final String trimmed = account == null ? "" : account.trim();
        if (TextUtils.isEmpty(trimmed)) {
            handleInView(v -> v.toastMsg(ResourcesUtil.getResourcesString(R.string.phone_mail_cant_not_null)));
            return;
        }
        getIModel().verifyUserExist(trimmed, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean exist) {
                // Checked for null before unboxing: a null answer is treated like false and goes
                // on to validation.
                if (exist != null && exist) {
                    handleInView(v -> v.toastMsg(ResourcesUtil.getResourcesString(R.string.register_account_exists)));
                } else {
                    handleInView(v -> v.toValidatePage(trimmed));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A failed check shows the throwable's own message as the toast.
                handleInView(v -> v.toastMsg(e.getMessage()));
            }
        });
    }
}
