/*
 * Forwards role create and rename requests to the injected OaRoleService. Each caller's listener
 * is first wrapped by BaseModel's getActionDelegate, and the service reports back through that
 * wrapper.
 */
package com.ixlaren.memobile.fragment.address.addressbook.postionmanger.edit;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;
import com.ixlaren.oaoperation.model.RoleInfo;
import com.ixlaren.oaoperation.service.OaRoleService;

public class PostionEditMode extends BaseModel implements IPostionEditMode {


    /**
     * Filled by Guice injection; both methods call it, so it must be injected before use.
     */
    @Inject
    OaRoleService oaRoleService;

    @Override
    public void createRole(String roleName, ActionListener<RoleInfo> roleInfoActionListener) {
        ActionDelegate<RoleInfo> actionDelegate = getActionDelegate(roleInfoActionListener);
        oaRoleService.createRole(roleName, actionDelegate);
    }

    @Override
    public void updateRole(String roleId, String roleName, ActionListener<RoleInfo> roleInfoActionListener) {
        ActionDelegate<RoleInfo> actionDelegate = getActionDelegate(roleInfoActionListener);
        oaRoleService.updateRole(roleId, roleName, actionDelegate);
    }
}
