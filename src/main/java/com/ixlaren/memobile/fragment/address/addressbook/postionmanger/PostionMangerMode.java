/*
 * Reads and changes position data through the injected OaRoleService. Each method wraps the
 * caller's listener with getActionDelegate and passes results to that delegate. getAllPositions
 * adds a step that can convert the OaRole response with a mapper; the other two methods hand the
 * delegate straight to the service.
 */
package com.ixlaren.memobile.fragment.address.addressbook.postionmanger;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;
import com.ixlaren.oaoperation.model.OaRole;
import com.ixlaren.oaoperation.service.OaRoleService;

import java.util.List;

public class PostionMangerMode extends BaseModel implements IPostionMangerMode {
    @Inject
    OaRoleService oaRoleService;

    @Override
    public <T> void getAllPositions(String name, ActionListener<T> listener, final IMapper<OaRole, T> iMapper) {
        final ActionDelegate<T> delegate = getActionDelegate(listener);
        oaRoleService.getOaRole(name, new ActionListener<OaRole>() {
            @Override
            public void onResponse(OaRole oaRole) {
                // With no mapper, the raw OaRole is cast unchecked to T, so callers passing null
                // must expect OaRole.
                T t = iMapper != null ? iMapper.transform(oaRole) : (T) oaRole;
                delegate.onResponse(t);
            }

            @Override
            public void onFailure(Throwable e) {
                delegate.onFailure(e);
            }
        });
    }

    @Override
    public void removeRole(List<String> id, ActionListener<Boolean> actionListener) {
        ActionDelegate<Boolean> delegate = getActionDelegate(actionListener);
        oaRoleService.removeRole(id, delegate);
    }

    @Override
    public void getRoleByUserId(String userId, ActionListener<List<OaRole.Role>> actionListener) {
        ActionDelegate<List<OaRole.Role>> delegate = getActionDelegate(actionListener);
        oaRoleService.getUserRole(userId, delegate);
    }
}
