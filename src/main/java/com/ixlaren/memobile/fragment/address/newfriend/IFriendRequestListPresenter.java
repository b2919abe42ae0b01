package com.ixlaren.memobile.fragment.address.newfriend;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.fragment.address.newfriend.bean.InvitationAddressBean;
import com.ixlaren.memobile.fragment.address.newfriend.bean.LongClickMenu;

/**
 * 好友申请列表 / 好友申请详情 presenter接口
 */
public interface IFriendRequestListPresenter extends IBasePresenter {

    /**
     * 加载好友申请列表
     */
    void getFirendRequstList();

    /**
     * 同意好友申请
     */
    void acceptFriend(String invitationId);

    /**
     * 拒绝好友申请
     */
    void refuseFriend(String invitationId);

    /**
     * 长按条目, 准备菜单
     */
    void requestShowLongClickMenu(InvitationAddressBean bean);

    /**
     * 执行长按菜单项
     */
    void handleLongClickItem(LongClickMenu menu, InvitationAddressBean bean);
}
