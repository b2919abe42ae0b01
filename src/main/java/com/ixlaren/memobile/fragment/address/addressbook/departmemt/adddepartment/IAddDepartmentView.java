/*
 * View contract that the add-department presenter drives: show the form section, refresh one row,
 * open the superior picker, and report a created department along with its parent.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.adddepartment;

import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;

public interface IAddDepartmentView extends IBaseView<IAddDepartmentPresenter>{

    void updateListView(Section mTotalSection, boolean clearData);

    void createDepartmentSucess(String parentDepartmentId, String parientDepartmentName,String id,String name);

    void selectSuperiorDepart(String id);

    void updateItem(AddressItemBean item);
}
