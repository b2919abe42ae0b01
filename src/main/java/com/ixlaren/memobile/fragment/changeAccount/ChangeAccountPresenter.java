/*
 * Fetches the user's mail accounts and rebinds a chosen one through MailAccountService, passing
 * each outcome to the view. Each request is wrapped in a UniqueCancelable under a fixed key and
 * registered with add. Its listener then maps or forwards the response through handleInView. A
 * successful rebind also marks the account selected and posts an event to go to the home view.
 */
package com.ixlaren.memobile.fragment.changeAccount;

import com.ixlaren.api.ActionListener;
import com.ixlaren.gdmail.model.Mail4AInfo;
import com.ixlaren.gdmail.service.MailAccountService;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.Go2HomeViewEvent;
import com.ixlaren.mmbusinesslogiclayer.http.UniqueCancelable;

import java.util.Collections;
import java.util.List;

public class ChangeAccountPresenter extends BasePresenter<ChangeAccountContract.IChangeAccountView, ChangeAccountContract.IChangeAccountPresenterModel> implements ChangeAccountContract.IChangeAccountPresenter {

    /**
     * The service instance is looked up once, when the presenter is created.
     */
    private MailAccountService mailAccountService = CoreApplication.getInstance().getJimInstance(MailAccountService.class);

    public ChangeAccountPresenter(ChangeAccountContract.IChangeAccountView iChangeAccountView) {
        super(iChangeAccountView);
    }

    @Override
    protected ChangeAccountContract.IChangeAccountPresenterModel initModel() {
        return new ChangeAccountModel();
    }

    @Override
    public void getAccounts() {
        this.add(new UniqueCancelable("getAccounts", mailAccountService.get4AInfo(null, new ActionListener<Mail4AInfo>() {
            @Override
            public void onResponse(Mail4AInfo mail4AInfo) {
                // The mapper yields one account per user, in the order the view later indexes by
                // row position.
                List<Mail4AAccount> accounts = new Mail4AInfo2Mail4AAccountsMapper().transform(mail4AInfo);
                handleInView(v -> v.showGetMail4AInfoResult(accounts, null));
            }

            @Override
            public void onFailure(Throwable e) {
                // Failures pass an empty list, so the view never receives a null list.
                handleInView(v -> v.showGetMail4AInfoResult(Collections.emptyList(), e));
            }
        })));
    }

    @Override
    public void rebindMail4AAccounts(Mail4AAccount rebindMail4AAccount) {
        // Sends the 4A id, the user id, and the server IP and oak path stored on the account by
        // the mapper.
        this.add(new UniqueCancelable("rebindMail4AAccounts", mailAccountService.rebind4AAccount(
                rebindMail4AAccount.getMail4AId(),
                rebindMail4AAccount.getMailUserId(),
                rebindMail4AAccount.getMail4AAccountServer().getServerIP(),
                rebindMail4AAccount.getMail4AAccountServer().getOakPath(),
                new ActionListener<Boolean>() {
                    @Override
                    public void onResponse(Boolean response) {
                        // The flag is set on the same object the view holds in its list, before
                        // the view is notified and the home event is posted.
                        rebindMail4AAccount.setSelected(true);
                        handleInView(v -> v.showRebindMail4AAccountResult(rebindMail4AAccount, null));
                        EventManager.postEvent(new Go2HomeViewEvent(true), false);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        handleInView(v -> v.showRebindMail4AAccountResult(rebindMail4AAccount, e));
                    }
                }
        )));
    }
}
