/*
 * View contract for the friendly-corporation screen. The presenter pushes to it the navigation
 * title and id, list sections with a refresh flag, load-more state, refresh completion and toast
 * text. A tapped address item comes back to it through onItemPersonClick.
 */
package com.ixlaren.memobile.fragment.address.friendlycorporation;

import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;

import java.util.List;

public interface IFriendlyCorportionView extends IBaseView<IFriendlyCorportionPresenter> {
    void updateNavi(String naviTitle, String naviId);
    void listFriendlyCorps(List<AddressItemBean> addressItemBeanList);

    void onItemPersonClick(AddressItemBean addressItemBean);

    void updateListView(Section section, boolean isRefresh);

    void canLoadmoreIndex(int flag);

    void onRefreshCompleted();

    void showToast(String msg);
}
