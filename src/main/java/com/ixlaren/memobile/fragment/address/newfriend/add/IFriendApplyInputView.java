/*
 * Calls the friend request screen accepts from its presenter: show the target user, report send
 * results and show toast text.
 */
package com.ixlaren.memobile.fragment.address.newfriend.add;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.base.interfaces.IBaseView;

/**
 * 好友申请输入消息界面view接口
 */


public interface IFriendApplyInputView extends IBaseView<IFriendApplyInputPresenter> {


    void showUserInfo(User user);

    /**
     * 好友请求操作结果
     */
    void operation(boolean isSucess);


    void showToast(String msg);
}
