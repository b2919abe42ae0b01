/*
 * Model contract for creating a department under a parent, reporting the created OaDepartment or a
 * failure to the listener.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.adddepartment;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.oaoperation.model.OaDepartment;

public interface IAddDepartmentMode extends IBaseModel {
    void createDepartment(String departmentName, String parentDepartmentId, ActionListener<OaDepartment> callback);
}
