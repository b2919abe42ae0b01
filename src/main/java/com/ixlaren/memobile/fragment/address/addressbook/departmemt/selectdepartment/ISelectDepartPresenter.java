/*
 * Presenter contract for the department picker: set the selection type, load the list for a
 * company, and request organs by id.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.selectdepartment;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;

/**
 * 获取部门组织结构
 */
public interface ISelectDepartPresenter extends IBasePresenter {
    void doRequestOrgan(String organId);

    /**
     * 选择的类型
     * @param selectType
     */
    void initType(String selectType);

    void initDepartList(String belongCompanyId);
}
