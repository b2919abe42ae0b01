/*
 * Loads a user's details through MailAddressService instead of the default presenter's source, and
 * keeps at most one request pending in mCancelable. Each new request cancels the previous one, and
 * onDestroy cancels whatever is still pending. The relation and chat methods are overridden with
 * empty bodies, so with this presenter the view never gets friend status or a chat launch.
 */
package com.ixlaren.memobile.fragment.personinformation;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.api.ActionListener;
import com.ixlaren.gdmail.service.MailAddressService;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.base.CoreApplication;

public class OAMailPersonalInfoPresenter extends PersonalInfoPresenter{

    private MailAddressService mAddressService;
    private Cancelable mCancelable;

    public OAMailPersonalInfoPresenter(PersonalInfoContract.IPersonalInfoView iPersonalInfoView) {
        super(iPersonalInfoView);
        mAddressService = CoreApplication.getInstance().getJimInstance(MailAddressService.class);
    }

    private void cancelRequest() {
        if (mCancelable != null) {
            // Calls cancel only on a request that is still live, then drops the handle either way.
            if (!mCancelable.isCanceled()) {
                mCancelable.cancel();
            }
            mCancelable = null;
        }
    }

    @Override
    public void onDestroy() {
        cancelRequest();
        super.onDestroy();
    }

    @Override
    public void getUserInfo(String userId) {
        cancelRequest();
        mCancelable = mAddressService.getUser(userId, new ActionListener<User>() {
            @Override
            public void onResponse(User user) {

                // Clears the handle first, so a later cancelRequest does not act on a request that
                // has finished.
                mCancelable = null;
                handleInView(iPersonalInfoView -> iPersonalInfoView.showUserInfo(user));
            }

            @Override
            public void onFailure(Throwable e) {
                // A failure only clears the handle. The view gets no call, so the send button
                // stays disabled.
                mCancelable = null;
            }
        });
    }

    @Override
    public void getRelationWithUser(String userId) {

    }

    @Override
    public void getUserChat(String userId, User user) {

    }
}
