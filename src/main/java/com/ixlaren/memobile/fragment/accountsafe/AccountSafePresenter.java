/*
 * Presenter for the account-safety screen: it supplies AccountSafeModel as its model and, on the
 * edit-password action, chooses between editing through a configured URL and a local verify step.
 * It does nothing when getIView() returns null.
 */
package com.ixlaren.memobile.fragment.accountsafe;

import com.ixlaren.http.Utils;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.mmbusinesslogiclayer.LoginRecords;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

/**
 * 账号安全模块
 */
public class AccountSafePresenter extends BasePresenter<AccountSafeContract.IAccountSafeView, AccountSafeContract.IAccountSafeModel>
        implements AccountSafeContract.IAccountSafePresenter {

    public AccountSafePresenter(AccountSafeContract.IAccountSafeView iAccountSafeView) {
        super(iAccountSafeView);
    }

    @Override
    protected AccountSafeContract.IAccountSafeModel initModel() {
        return new AccountSafeModel();
    }

    @Override
    public void onEditPasswordClicked() {
        AccountSafeContract.IAccountSafeView iView = getIView();
        if (iView != null) {
            // Both branches pass the current user's stored password, looked up in LoginRecords by
            // the user id from TempStatus.
            String recoveryUrl = ConfigurationManager.get().getAccountSecurityPasswordEditUrl();
            String pwd = LoginRecords.get().getPassword(TempStatus.get().getUserId());
            // A configured URL that fails Utils.isValidateUrl sends the view to showVerifyPassword
            // instead of the URL page.
            if (!Utils.isValidateUrl(recoveryUrl)) {
                iView.showVerifyPassword(pwd);
            } else {
                iView.showEditPasswordByUrl(recoveryUrl, pwd);
            }
        }
    }
}
