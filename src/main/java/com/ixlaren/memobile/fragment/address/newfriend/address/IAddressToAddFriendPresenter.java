/*
 * Contract for the add-from-address-book presenter: title bar, organisation level loading and the
 * current friend list.
 */
package com.ixlaren.memobile.fragment.address.newfriend.address;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;

/**
 * 添加通讯录好友界面presenter接口
 */


public interface IAddressToAddFriendPresenter extends IBasePresenter {

    void buildNavigationBar();

    /**
     * 显示选择结构操作
     */
    void doRequestOrgan(String id);

    void listFriend();


}
