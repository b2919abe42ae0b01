/*
 * View contract for the friend-request list and detail screens, typed on
 * IFriendRequestListPresenter. It shows a navigation bar and a section of requests, and reports
 * taps and long presses on request items. It also receives the outcome of accept or refuse actions
 * and of long-press menu choices.
 */
package com.ixlaren.memobile.fragment.address.newfriend;

import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.address.newfriend.bean.InvitationAddressBean;
import com.ixlaren.memobile.fragment.address.newfriend.bean.LongClickMenu;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;

import java.util.List;

/**
 * 好友申请列表 / 好友申请详情 界面接口
 */
public interface IFriendRequestListView extends IBaseView<IFriendRequestListPresenter> {

    /**
     * 通过TopNavigationBarLayout显示导航栏
     */
    void showNavigationBar(List<NavigationBarLayoutBean> beans);

    /**
     * 显示申请列表
     */
    void updateListView(Section section);

    /**
     * 点击(或长按)申请条目
     */
    void onItemClick(IItemView.ClickTypeEnum typeEnum, InvitationAddressBean bean);

    /**
     * 同意/拒绝操作成功
     */
    void mangerRequestSucess();

    /**
     * Shows the given text to the user as a short message.
     */
    void showToast(String msg);

    /**
     * 显示长按菜单
     */
    void showLongClickMenu(List<LongClickMenu> menuList, InvitationAddressBean bean);

    /**
     * 长按菜单操作的结果
     */
    void responseLongClickItemResult(LongClickMenu menuItem, boolean result);
}
