/*
 * Model contract for position data, with results delivered through ActionListener callbacks.
 * Positions can be fetched by name, optionally converted from OaRole by a mapper, removed by a
 * list of ids, or looked up for one user.
 */
package com.ixlaren.memobile.fragment.address.addressbook.postionmanger;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;
import com.ixlaren.oaoperation.model.OaRole;

import java.util.List;

public interface IPostionMangerMode extends IBaseModel {
    /**
     * 获取全部职位列表
     * */
    <T> void getAllPositions(String name, ActionListener<T> listener, IMapper<OaRole, T> iMapper);

    void removeRole(List<String> id,ActionListener<Boolean> actionListener);

    void getRoleByUserId(String userId,ActionListener<List<OaRole.Role>> actionListener);
}
