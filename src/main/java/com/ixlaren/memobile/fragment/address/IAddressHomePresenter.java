package com.ixlaren.memobile.fragment.address;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.event.ServerRequestAction;
import com.ixlaren.memobile.fragment.address.bean.AddressHomeFriendLongClikMenu;
import com.ixlaren.memobile.view.item.AddressItemBean;

/**
 * 通讯录Presenter
 */
public interface IAddressHomePresenter extends IBasePresenter{

    /**
    *  通讯录主页的NavigationBar显示
    */
    void buildNavigationBar();

    /**
     * 接受好友请求时发生的操作
     * @param requestAction 事件请求bean
     */
    void receiveAddFriendRequest(ServerRequestAction requestAction);

    void doRequestListFriends();

    /**
     * 加载ListView顶部的section数据
     */
    void loadTopSectionItems() ;

    /**
     * 删除好友
     * @param addressItemBean 通讯录条目的bean
     */
    void deleteFriendConncet(AddressItemBean addressItemBean);

    /**
     * 显示角标数字
     * @param isAdd 是否是添加显示数字
     */
    void showRequestNum(boolean isAdd);

    /**
     * 清楚角标数字
     */
    void clearRequestNum();

    /**
     *
     * 删除好友后产生的操作
     * @param requestAction 事件请求bean
     */
    void receiveRemoveFriendRequest(ServerRequestAction requestAction);

    /**
     * 同意他人添加好友申请后产生的操作
     * @param requestAction 事件请求bean
     */
    void receiveAcceptFriendRequest(ServerRequestAction requestAction);

    /**
     * 更新未读数
     * @param requestNum 未读数
     * @param updateItem 是否需要更新item
     */
    void updateUnread(int requestNum, boolean updateItem);

    /**
     * 长按recent list中的删除条目后、会话列表中item点击的事件
     * @param addressItemBean 对应的条目数据
     * @param item 点击触发的事件
     */
    void onRecentMenuItemClick(AddressItemBean addressItemBean, AddressHomeFriendLongClikMenu item);
}
