/*
 * Contract of the friend request screen's presenter: load the target user, then send the request
 * with a message.
 */
package com.ixlaren.memobile.fragment.address.newfriend.add;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;

/**
 * 好友申请输入消息界面presenter接口
 */


interface IFriendApplyInputPresenter extends IBasePresenter {

    void addFriend(String userId, String name, String message);

    void getUserInfo(String userId);

}
