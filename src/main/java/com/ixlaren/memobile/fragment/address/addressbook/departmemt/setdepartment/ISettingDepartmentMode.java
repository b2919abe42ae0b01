/*
 * Model contract for changing a department: updating its name and parent by id, or removing it by
 * id, with each result or failure reported to the supplied ActionListener.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.setdepartment;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.oaoperation.model.OaDepartment;

public interface ISettingDepartmentMode extends IBaseModel {
    void updateDepartment(String departmentid, String departmentname, String parentDepartmentId, ActionListener<OaDepartment> actionListener);

    void removeDepartment(String departmentId, ActionListener<String> actionListener);
}
