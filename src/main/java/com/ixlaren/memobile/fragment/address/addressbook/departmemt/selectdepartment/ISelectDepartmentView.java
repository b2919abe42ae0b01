/*
 * Callbacks the department picker presenter calls on its screen: breadcrumb updates, list sections
 * to show, item taps passed on, and toast messages.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.selectdepartment;

import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;

/**
 * 获取部门组织结构
 */
public interface ISelectDepartmentView extends IBaseView<ISelectDepartPresenter>{
    void updateNavi(String organId, String title);

    /**
     * isClear asks the view to empty its list before it adds the section.
     */
    void updateListView(Section section, boolean isClear);

    void onItemDepartmentClick(AddressItemBean baseDepartmentBean);

    void showToast(String s);
}
