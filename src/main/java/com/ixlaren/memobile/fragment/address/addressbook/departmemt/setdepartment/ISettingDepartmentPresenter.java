/*
 * Presenter contract for the set-department screen: initData records the department and builds its
 * form, then updateDepartment submits the new name.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.setdepartment;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;

public interface ISettingDepartmentPresenter extends IBasePresenter {
    void updateDepartment(String departmentName);

    void initData(String departmentId, String departmentName, String parientDepartmentId);
}
