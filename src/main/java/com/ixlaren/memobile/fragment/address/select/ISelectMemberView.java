/*
 * View contract that the member picker presenter drives. It renders the navigation bar, the main
 * and search lists, the top entrance items and bottom sections, and the group and friendly-corp
 * lists. It also receives clicks on group, department and person items, reports refresh
 * completion, and shows loading and text toasts.
 */
package com.ixlaren.memobile.fragment.address.select;

import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;

import java.util.List;

import space.sye.z.library.manager.RecyclerMode;

public interface ISelectMemberView extends IBaseView<ISelectMemberPersenter> {

    void showNavigationBar(List<NavigationBarLayoutBean> navigationBarLayoutBeans);

    void updateNavi(String organId, String NaviPID);

    void updateListView(Section section, boolean isLoadmore);

    void updateSearchListView(Section section, boolean isLoadmore);

    void updateListViewTopSectionItems(List<AddressItemBean> addressItemBeans);

    void updateListViewBottomSectionItems(List<Section> sections);

    void onItemGroupClick(AddressItemBean groupItemBean);

    void onItemDepartmentClick(AddressItemBean departmentItemBean);

    void onItemPersonClick(AddressItemBean addressItemBean);

    void onRefreshCompleted();

    void canLoadmoreIndex(int lastCompleteVisibleItemPosition);

    void setRecyclerMode(RecyclerMode mode);


    void onSearchListItemClick(AddressItemBean clickItemBean);

    void changeAllItemPersonSelected(AddressItemBean clickItemBean);

    void updateGroupList(List<AddressItemBean> addressItemBeans);

    void updateFriendlyCorportionList(List<AddressItemBean> addressItemBeans);

    void enterEnterances();

    void showLoading();

    void showToast(String content);
}
