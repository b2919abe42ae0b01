package com.ixlaren.memobile.fragment.address;

import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.address.bean.AddressHomeFriendLongClikMenu;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;

import java.util.List;

/**
 * 通讯录View
 */
public interface IAddressHomeView extends IBaseView<IAddressHomePresenter> {
    /**
     * 显示NavigationBar
     * @param navigationBarLayoutBean NavigationBar的bean结构
     */
    void showNavigationBar(List<NavigationBarLayoutBean> navigationBarLayoutBean);

    /**
     * 更新ListView顶部展示的数据
     * @param topSectionData 顶部展示数据对应的list
     */
    void updateListViewTopSectionItems(List<AddressItemBean> topSectionData);

    /**
     * 更新ListView底部展示的数据
     * @param bottomSectionData 底部展示数据对应的section结构
     */
    void updateListViewBottomSectionItems(List<Section> bottomSectionData);

    /**
     * 根据条目数据跳转至用户需要展示的条目详情页面页面 比如group、user
     * @param addressItemBean 通讯录条目的bean
     */
    void showClickFriendItemPage(AddressItemBean addressItemBean);

    /**
     * 展示Recent长按PopWindow的对应数据
     * @param longClikMenus 需长按弹出pop的bean结构
     */
    void showContactItemLongClickPopMenu(List<AddressHomeFriendLongClikMenu> longClikMenus, AddressItemBean addressItemBean);

    void showToast(String text);

    /**
     *
     *删除好友后更新item
     * @param postion 被删除条目的位置
     */
    void showFriendContactItemDeleted(int postion);

    /**
     * 更新条目列表
     * @param addressHomeBean 需要更新的条目bean
     */
    void updateEntranceItem(AddressItemBean addressHomeBean);

    void updateTabBarUnreadCount(int tabCount);

    /**
     * 展示新朋友列表
     * @param title 标题名
     */
    void showNewFriendList(String title);

    /**
     * 展示通讯录列表
     * @param title 标题名
     */
    void showAddressBook(String title);

    /**
     * 展示群组列表
     * @param title 标题名
     */
    void showGroupList(String title);

    /**
     * 展示所有好友的企业列表
     * @param title 标题名
     */
    void showFriendCompany(String title);

    /**
     * 展示我的关联企业群组列表
     * @param title 标题名
     */
    void showCompanyGroup(String title);

    void toCorpOperatePage();
}
