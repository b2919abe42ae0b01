/*
 * Defines the account-switching screen's contract: the presenter loads accounts or rebinds one,
 * and reports each outcome to the view as a result plus a nullable error.
 */
package com.ixlaren.memobile.fragment.changeAccount;

import android.support.annotation.Nullable;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;

import java.util.List;

public interface ChangeAccountContract {

    interface IChangeAccountView extends IBaseView<IChangeAccountPresenter> {

        /**
         * A non-null error means the request failed; the presenter then passes an empty list.
         */
        void showGetMail4AInfoResult(List<Mail4AAccount> accounts, @Nullable Throwable error);

        void showRebindMail4AAccountResult(Mail4AAccount rebindAccount, @Nullable Throwable error);
    }

    interface IChangeAccountPresenter extends IBasePresenter {

        void getAccounts();

        void rebindMail4AAccounts(Mail4AAccount rebindMail4AAccount);
    }

    interface IChangeAccountPresenterModel extends IBaseModel {
    }

}
