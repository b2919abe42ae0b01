/*
 * Presenter for the account-binding screen. Each public method forwards one request from the view
 * to a model and passes the callback result back to the view. Status, bind, unbind and change-bind
 * calls go through the model built in initModel. Captcha requests use a fresh OaAccountModel.
 * Every callback checks getIView() for null first, because a reply can arrive after the view is
 * gone. Failures become display text through PrettyExceptionUtils.prettyImTips with an empty
 * fallback.
 */
package com.ixlaren.memobile.fragment.accountmanage;

import com.ixlaren.api.ActionListener;
import com.ixlaren.circle.model.H5AppBindInfo;
import com.ixlaren.memobile.activity.login.OaAccountModel;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.oaoperation.model.CaptchaAction;

import java.util.List;

public class AccountManagePresenter extends BasePresenter<AccountManageContract.IAccountManageView,AccountManageContract.IAccountManageModel>
        implements AccountManageContract.IAccountManagePresenter  {
    public AccountManagePresenter(AccountManageContract.IAccountManageView iAccountManageView) {
        super(iAccountManageView);
    }

    @Override
    protected AccountManageContract.IAccountManageModel initModel() {
        // This model serves the status, bind, unbind and change-bind calls, reached through
        // getIModel().
        return new AccountManageModel();
    }

    @Override
    public void getAccountStatus() {
        // The list of bind records goes to returnAccountStatus as received. The failure branch is
        // empty, so the view gets no callback when the request fails.
        getIModel().h5AppListBind(new ActionListener<List<H5AppBindInfo>>() {
            @Override
            public void onResponse(List<H5AppBindInfo> h5AppBindInfos) {
                System.out.println("h5AppBindInfos = " + h5AppBindInfos);
                if (getIView()!=null){
                    getIView().returnAccountStatus(h5AppBindInfos);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    @Override
    public void getVerifyCode(String info) {
        // A new OaAccountModel is built on each call instead of using the presenter's model. It
        // requests a code for info with CaptchaAction.BindSignIn.
        OaAccountModel oaAccountModel = new OaAccountModel();
        oaAccountModel.getCaptcha(info, CaptchaAction.BindSignIn, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                if (getIView()!=null){
                    getIView().showGetCodeSuccess(aBoolean);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A captcha failure is printed, and the view shows its message.
                throwable.printStackTrace();
                if (getIView()!=null){
                    // Captcha failures reuse bindError, so the view shows them the same way as a
                    // failed bind.
                    getIView().bindError( PrettyExceptionUtils.prettyImTips(throwable,""));
                }
            }
        });
    }

    @Override
    public void bindAccount(String code,String info) {
        // The Boolean reply reaches isBindSuccess as given. A false reply still arrives through
        // onResponse, not bindError.
        getIModel().h5AppBind(code, info, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                if (getIView()!=null){
                    getIView().isBindSuccess(aBoolean);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (getIView()!=null){
                    getIView().bindError( PrettyExceptionUtils.prettyImTips(throwable,""));
                }
            }
        });
    }

    @Override
    public void unbindAccount(String info) {
        getIModel().h5AppUnBind(info, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                if (getIView()!=null){
                    getIView().isUnbindSuccess(aBoolean);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (getIView()!=null){
                    getIView().unbindError( PrettyExceptionUtils.prettyImTips(throwable,""));
                }
            }
        });
    }

    @Override
    public void changebindAccount(String code, String oldeInfo, String Info) {
        // The old and new values are sent with the code. Failure text goes to ChangeBindError,
        // which is separate from bindError and unbindError.
        getIModel().h5AppChangeBind(code, oldeInfo, Info, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                if (getIView()!=null){
                    getIView().isChangeBindSuccess(aBoolean);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (getIView()!=null){
                    getIView().ChangeBindError( PrettyExceptionUtils.prettyImTips(throwable,""));
                }
            }
        });
    }

}
