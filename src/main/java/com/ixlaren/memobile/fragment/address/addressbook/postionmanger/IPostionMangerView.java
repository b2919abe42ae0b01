/*
 * View side of the position screen. The presenter calls it to redraw the list section and bottom
 * buttons, open the editor for a new or existing position, switch the delete button and show
 * toasts.
 */
package com.ixlaren.memobile.fragment.address.addressbook.postionmanger;

import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;

import java.util.List;

public interface IPostionMangerView extends IBaseView<IPostionMangerPresenter> {

    void updatePostionList(Section postionSection);

    void updateBottomButtonList(List<AddressItemBean> bottomData);

    void updateaPostion(String id,String sectionId,String postionName);

    void addPostion();

    void deletePostionClick(boolean isDelete);

    void showToast(String tips);
}
