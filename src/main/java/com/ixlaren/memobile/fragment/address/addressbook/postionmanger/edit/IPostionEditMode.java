package com.ixlaren.memobile.fragment.address.addressbook.postionmanger.edit;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.oaoperation.model.RoleInfo;

/**
 * Model for creating and renaming roles. Each call reports the resulting RoleInfo or a failure
 * through the listener.
 */
public interface IPostionEditMode  extends IBaseModel {

    /**
     * 创建角色。
     *
     * @param roleName 角色名称
     */
    void createRole(String roleName, ActionListener<RoleInfo> actionListener);

    /**
     * 更新角色。
     *
     * @param roleId 角色id
     * @param roleName 角色名称
     */
    void updateRole(String roleId, String roleName, ActionListener<RoleInfo> actionListener);

}
