/*
 * Sends the create-department request to the injected department service, after wrapping the
 * caller's listener with the base model's getActionDelegate.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.adddepartment;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;
import com.ixlaren.oaoperation.model.OaDepartment;
import com.ixlaren.oaoperation.service.OaDepartmentService;

public class AddDepartMentMode extends BaseModel implements IAddDepartmentMode {
    /**
     * Field-injected, and it must be set before createDepartment is called.
     */
    @Inject
    OaDepartmentService  departmentService;


    @Override
    public void createDepartment(String departmentName, String parentDepartmentId, ActionListener<OaDepartment> callback) {
        ActionDelegate<OaDepartment> delegate = getActionDelegate(callback);
        departmentService.createDepartment(departmentName, parentDepartmentId, delegate);
    }
}
