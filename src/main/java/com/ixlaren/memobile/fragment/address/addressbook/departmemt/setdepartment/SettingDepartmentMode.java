/*
 * Model that forwards department changes to the injected OaDepartmentService. Before each service
 * call, it wraps the caller's ActionListener in an ActionDelegate obtained from the base class.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.setdepartment;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;
import com.ixlaren.oaoperation.model.OaDepartment;
import com.ixlaren.oaoperation.service.OaDepartmentService;

public class SettingDepartmentMode extends BaseModel implements ISettingDepartmentMode {

   /**
    * Filled by injection, not constructed here; both methods dereference it directly, so injection
    * must have run before they are called.
    */
   @Inject
    OaDepartmentService departmentService;

    @Override
    public void updateDepartment(String departmentid, String departmentname, String parentDepartmentId, ActionListener<OaDepartment> actionListener) {
        // getActionDelegate adapts the listener to the delegate type that the service methods
        // take.
        ActionDelegate<OaDepartment> actionDelegate = getActionDelegate(actionListener);
        departmentService.updateDepartment(departmentid,departmentname,parentDepartmentId,actionDelegate);
    }

    @Override
    public void removeDepartment(String departmentId, ActionListener<String> actionListener) {
        ActionDelegate<String> actionDelegate = getActionDelegate(actionListener);
        departmentService.removeDepartment(departmentId,actionDelegate);
    }
}
