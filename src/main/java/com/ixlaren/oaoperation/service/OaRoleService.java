/*
 * Role management: each call returns a Cancelable and reports a typed result to its listener.
 */
package com.ixlaren.oaoperation.service;

import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.oaoperation.model.OaRole;
import com.ixlaren.oaoperation.model.RoleInfo;

import java.util.List;

public interface OaRoleService {

    /**
     * @param roleId 为空传null或者空串，表示创建角色
     * @param name
     * @param listener
     * @return
     */
    Cancelable updateRole(String roleId, String name, ActionListener<RoleInfo> listener);
    /**
     * Removes several roles in one call and reports a single Boolean for the whole list.
     */
    Cancelable removeRole(List<String> roleIds, ActionListener<Boolean> listener);
    Cancelable createRole(String companyId, ActionListener<RoleInfo> listener);
    Cancelable getOaRole(String companyId, ActionListener<OaRole> listener);
    /**
     * Returns the nested OaRole.Role entries for one user, not a whole OaRole.
     */
    Cancelable getUserRole(String userId, ActionListener<List<OaRole.Role>> listener);
}
