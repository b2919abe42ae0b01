/*
 * Callbacks the presenter uses to drive the edit-user screen. They cover rebuilding or adding list
 * sections, refreshing a row, removing sections, opening the sex and department pickers, showing
 * the delete button and toasts, and scrolling. updateUserSucess signals a completed save, after
 * which the fragment pops back and runs its optional callback.
 */
package com.ixlaren.memobile.fragment.address.addressbook.user;

import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;

public interface IEditUserView extends IBaseView<IEditUserPersenter> {

    void result(boolean isSucess, String msg);

    void updateListView(Section section, boolean isClean);

    void showSexSelectDialg(AddressItemBean itemBean);

    void showDepartmentSelectView(String companyId, String sectionId, String itemId);

    void updateUserSucess();

    void changeItemView(AddressItemBean addressItemBean);

    void showDeleteButton();

    /**
     * 删除用户按钮分组
     */
    void removeSection(String sectionId);

    void showToast(String msg);

    /**
     * 滑动到Recyclerview的底部
     */
    void scrollToBottom();

    /**
     * 更新或者添加新的分组
     */
    void updatePostionlist(Section section);

    /**
     * 删除缓存数据
     */
    void cleanLocalPosctionCace(String cleanSectionId,String addButtonId,String maginid);
}
