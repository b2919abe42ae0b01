/*
 * Presenter contract for the add-department screen: build the form, apply a newly picked superior
 * department, and submit the new department.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.adddepartment;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;

public interface IAddDepartmentPresenter extends IBasePresenter {
    void createDepartment(String DepartmentName, String DepartmentImd, String parientDepartmentName);

    void initData(String id,String name);

    void updateSelectSuperiorDepartment(String id,String name);
}
