/*
 * Presenter for the friend request screen: it forwards the screen's two actions to
 * FriendRequestListMode and turns each callback into a view call. Success of queryUser goes to
 * showUserInfo and success of addFriend goes to operation(true). Every failure becomes a toast
 * text from PrettyExceptionUtils.
 */
package com.ixlaren.memobile.fragment.address.newfriend.add;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.fragment.address.newfriend.FriendRequestListMode;
import com.ixlaren.memobile.fragment.address.newfriend.IFriendRequestListMode;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;

/**
 * 好友申请输入消息界面presenter
 */


public class FriendApplyInputPresenter extends BasePresenter<IFriendApplyInputView, IFriendRequestListMode> implements IFriendApplyInputPresenter {


    public FriendApplyInputPresenter(IFriendApplyInputView iFriendApplyInputView) {
        super(iFriendApplyInputView);
    }

    @Override
    protected IFriendRequestListMode initModel() {
        return new FriendRequestListMode();
    }

    @Override
    public void addFriend(String userId, String name, String message) {

        // The Boolean in the response is not read; any response counts as success.
        getIModel().addFriend(userId, name, message, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                // Every callback checks getIView() for null before touching the view.
                if (getIView() != null) {
                    getIView().operation(true);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

                String msg = PrettyExceptionUtils.prettyImTips(throwable, "");
                if (getIView() != null) {
                    getIView().showToast(msg);
                }
            }
        });
    }


    @Override
    public void getUserInfo(String userId) {



        // The User handed to showUserInfo must have a non-null entrance list, since that method
        // iterates it.
        getIModel().queryUser(userId, new ActionListener<User>() {
            @Override
            public void onResponse(User user) {

                if (getIView() != null) {
                    getIView().showUserInfo(user);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {


                String msg = PrettyExceptionUtils.prettyImTips(throwable, "");
                if (getIView() != null) {
                    getIView().showToast(msg);
                }

            }
        });
    }
}
