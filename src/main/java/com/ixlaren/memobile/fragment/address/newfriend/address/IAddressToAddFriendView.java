package com.ixlaren.memobile.fragment.address.newfriend.address;

import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;

import java.util.List;

/**
 * View for this screen, tied to IAddressToAddFriendPresenter through IBaseView. The presenter
 * drives it through these callbacks: the navigation bar, list sections, row clicks and toasts.
 */
public interface IAddressToAddFriendView extends IBaseView<IAddressToAddFriendPresenter> {

	/**
	 * 更新头部视图
	 * @param title
	 * @param searchHint
	 */
	void updateNavi(String title, String searchHint);

	/**
	 * 更新ListView视图内容
	 * @param addressItemBean
	 * @param isClean
	 */
	void updateListView(Section addressItemBean, boolean isClean);

	/**
	 * 点击条目中的添加按钮
	 * @param addressItemBean
	 */
	void onAddItemClick(AddressItemBean addressItemBean);

	/**
	 * 点击条目中的整体布局
	 * @param addressItemBean
	 */
	void onItemPersonClick(AddressItemBean addressItemBean);

	/**
	 *
	 *  通过TopNavigationBarLayout显示各种导航栏
	 *
	 * @param datas
	 */
	void showNavigationBar(List<NavigationBarLayoutBean> datas);

	/**
	 * 显示通用的吐司
	 * @param msg
	 */
	void showToast(String msg);
}
