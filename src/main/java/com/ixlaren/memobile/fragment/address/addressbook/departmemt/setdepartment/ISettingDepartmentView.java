/*
 * View contract the presenter drives: updateListView shows the form section, and
 * updateDepartmentSucess reports the saved department's id and name after a successful update.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.setdepartment;

import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.view.sectionview.Section;

public interface ISettingDepartmentView extends IBaseView<ISettingDepartmentPresenter> {
    void updateListView(Section section, boolean isClean);
    void updateDepartmentSucess(String Id,String name);
}
