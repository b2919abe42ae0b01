/*
 * Calls the address-book presenter makes on its screen: navigation bar and path updates, section
 * lists, the permission-based bottom bar, item and menu clicks, user editing, loading states,
 * dialogs and toasts.
 */
package com.ixlaren.memobile.fragment.address.addressbook;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;

import java.util.List;

public interface IAddressBookView extends IBaseView<IAddressBookPrenter> {


    /**
     * 更新底边栏管理
     *
     * @param dataMaps
     */
    void updateMangerBottom(List<AddressItemBean> dataMaps, boolean showRefresh);

    /***
     * 显示导航栏
     * @param barBeans
     */
    void showNavigationBar(List<NavigationBarLayoutBean> barBeans);

    /**
     * Called when a company change event reaches the presenter.
     */
    void refresshCompany();

    /***
     * 更新导航
     */
    void updateNavi(String organId, String name);

    /**
     * Receives each section the helper loads, unchanged; the isClean flag is passed through as the
     * helper gives it.
     */
    void updateListView(Section section, boolean isClean);

    /***
     * 显示请求接口的错误
     */
    void showRequestOrganError(String msg);
    /***
     * 底边栏按钮点击
     */
    void bottomItemClick(AddressItemBean organItemBean, Organ organ);
    /***
     * 点击了人的请求
     */
    void onItemPersonClick(AddressItemBean bean);
    /***
     * 编辑职员
     */
    void editUser(String userId,String organname, String owner,String editType);

    /***
     * 显示顶级加载中
     */
    void showLoading();

    void showLoadingDialog(String s);

    void dimissLoadingDialog();

    void showToast(String message);
}
